/*
 * Edits a table cell through a button. Clicking it opens a modal SetDateTimeDialog seeded with the
 * cell's current string and writes the dialog's result back to the model. It then ends editing and
 * starts a direct save through UIActions for the parent object. Because isCellEditable accepts any
 * event, a single click starts editing.
 */
package obderio.UI;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class DateTimeChooserEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -1914570897405566679L;
	private JButton delegate=new JButton();
	Color bgColor;
	JTable mTab;
	public DateTimeChooserEditor ed = this;
	String s="";
	int row,col;
	Object par;
	
	public DateTimeChooserEditor(Color c,final JTable tab,Object p) {
		par= p;	
		bgColor=c;
		ActionListener actList=new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				row=tab.getSelectedRow();
				col=tab.getSelectedColumn();
				s=(String)tab.getModel().getValueAt(row, col);
				SetDateTimeDialog d=new SetDateTimeDialog("", s);
				// The dialog is modal and shows itself in its constructor, so getData runs only
				// after it is hidden. It returns the original string unless Save or Enter stored a
				// new one.
				s=d.getData();
				tab.getModel().setValueAt(s,row,col);
				delegate.setBackground(bgColor);
				fireEditingStopped();
				new UIActions(par,UIActions.ACTION.SAVEDIRECT);
			}
		};
		delegate.setBackground(bgColor);
		delegate.addActionListener(actList);
	}

	public Object getCellEditorValue() {	
		return s;
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public Component getTableCellEditorComponent(JTable tab, Object val, boolean sel, int row, int col) {	
		return delegate;
	}

}

/*
 * Edits a date cell in a JTable through a plain text field that reformats the input as the user
 * types. On each key release the field text is cut down to its digits. Once eight digits are
 * present, db.dateToInt checks them: a rejected value clears the cell, and an accepted one is
 * formatted and editing stops. The result is written back to both the table model and the field.
 * When focus leaves, text that db.dateToInt rejects clears the cell. The shared s, row and col
 * fields tie getTableCellEditorComponent, both listeners and getCellEditorValue together.
 */
package obderio.UI;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import obderio.db;

public class DateCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -3929244484904993298L;
	private JTextField delegate=new JTextField();
	String s="";
	int row,col;
	
	public DateCellEditor(final JTable tab, String [] choices) {	
		KeyListener keyListn=new KeyListener() {

			@Override
			public void keyPressed(KeyEvent e) {}

			@Override
			public void keyReleased(KeyEvent e) {
				row=tab.getSelectedRow();
				col=tab.getSelectedColumn();
				s=(String)tab.getModel().getValueAt(row, col);
				// Only digits are counted, so separators the user types do not affect the
				// eight-digit test. With fewer digits, the digit-only string is written back
				// unchanged and partial input survives between keystrokes.
				s=db.removeNonNumbers(delegate.getText());
				if(s.length()==8){
					if(db.dateToInt(s)==db.RAS_NO_DATE)
						s="";
					else{
						s=db.formatDate(s, 1);
						// stopCellEditing on AbstractCellEditor fires editingStopped, and the
						// table then reads getCellEditorValue, which returns the formatted s set
						// just above.
						stopCellEditing();
					}
				}
				tab.getModel().setValueAt(s,row,col);
				delegate.setText(s);
			}

			@Override
			public void keyTyped(KeyEvent e) {}
			
		};
		FocusAdapter focusListn=new FocusAdapter() {
			// Uses row and col from getTableCellEditorComponent or the last key release.
			public void focusLost(FocusEvent e) {
				String s=delegate.getText();
				// Unlike the key handler, this tests the raw field text without stripping
				// non-digits first.
				if(db.dateToInt(s)==db.RAS_NO_DATE){
					tab.getModel().setValueAt("",row,col);
					delegate.setText("");
				}
			}
		};
		delegate.setFont(new Font("Verdana",Font.PLAIN,9));
		delegate.addKeyListener(keyListn);
		delegate.addFocusListener(focusListn);
	}

	public Object getCellEditorValue() {	
		return s;
	}

	public Component getTableCellEditorComponent(JTable tab, Object val, boolean sel, int row, int col) {
		s=(String)tab.getModel().getValueAt(row, col);
		this.row=row;
		this.col=col;
		delegate.setText(s);
		return delegate;
	}

}

/*
 * Static helpers that build Swing components for absolute positioning. Each make method creates a
 * component and sets its size, location and font, and most also set the enabled or editable state.
 * When given, it adds the component to a container, attaches a listener and appends it to a
 * tracking list. Sizes can be measured from text through a FontMetrics built on the chosen font,
 * so passing -1 for width or height sizes labels, radio buttons and check boxes to their text.
 * Tables and scrolled text areas sit in a JScrollPane inside a BorderLayout JPanel, and
 * adjustJTableColumnWidth later sizes table columns from their content and the parent's width.
 */
package obderio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import obderio.UI.Panel;

public class gui {
	/**
	 * When true, measured widths of radio buttons, check boxes and combo boxes get larger padding:
	 * 35 instead of 25, or 50 instead of 30.
	 */
	public static boolean isMacGui = false;
	/**
	 * Shared fonts: the number in each name is the point size, and a trailing b marks bold.
	 */
	public static Font mF8 = new Font("Verdana",Font.PLAIN,8);
	public static Font mF9 = new Font("Verdana",Font.PLAIN,9);
	public static Font mF10 = new Font("Verdana",Font.PLAIN,10);
	public static Font mF9b = new Font("Verdana",Font.BOLD,9);
	public static Font mF10b = new Font("Verdana",Font.BOLD,10);
	
	/**
	 * Centers the dialog using its current size, so it must be called after the dialog is sized or
	 * packed. For example, a 1920x1080 screen and a 400x300 dialog gives location (760, 390).
	 */
	public static void centerOnScreen(JDialog dp){
		Toolkit toolkit =  Toolkit.getDefaultToolkit ();
		Dimension dim = toolkit.getScreenSize();
		dp.setLocation(dim.width/2 - dp.getWidth()/2, dim.height/2 - dp.getHeight()/2);
	}
	
	/**
	 * Same centering as the dialog overload, based on the screen size reported by the default
	 * toolkit.
	 */
	public static void centerOnScreen(JFrame frame){
		Toolkit toolkit =  Toolkit.getDefaultToolkit ();
		Dimension dim = toolkit.getScreenSize();
		frame.setLocation(dim.width/2 - frame.getWidth()/2, dim.height/2 - frame.getHeight()/2);
	}

	/**
	 * Returns null unchanged for null input; otherwise it returns a new ARGB image of the scaled
	 * size.
	 */
	public static BufferedImage scaleBufferedImage(BufferedImage image, int w, int h){
		if (image == null) {return image;}
		try{
			Image scaledImage = image.getScaledInstance(w, h, Image.SCALE_DEFAULT);
			// The scaled result is a plain Image, so it is redrawn into a new BufferedImage to
			// return the expected type.
			image = new BufferedImage(scaledImage.getWidth(null), scaledImage.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics2D bGr = image.createGraphics();
			bGr.drawImage(scaledImage,0,0,null);
			bGr.dispose();
			return image;
		}catch(Exception e){System.out.println(e.toString());}
		return image;
	}
	
	/**
	 * Measures text through an anonymous FontMetrics subclass, so no component or Graphics is
	 * needed; the width is truncated to an int.
	 */
	public static int findTextLength(String str, Font f){
		FontMetrics metrics = new FontMetrics(f){private static final long serialVersionUID = 1L;};
    	Rectangle2D bounds = metrics.getStringBounds(str, null);
    	return (int)bounds.getWidth();
	}
	
	/**
	 * Returns the largest truncated text width in strs, or 0 for an empty array.
	 */
	public static int findLongestText(String[] strs, Font f){
		int len=0;
		FontMetrics metrics = new FontMetrics(f){private static final long serialVersionUID = 1L;};
		for(int i=0; i<strs.length; i++){
	    	Rectangle2D bounds = metrics.getStringBounds(strs[i], null);
	    	int xx = (int)bounds.getWidth();
	    	if(xx > len){
	    		len = xx;
	    	}
		}
		return len;
	}
	
	/**
	 * Sets the selection mark at 0 and drags the caret to the end, which selects the whole text,
	 * then requests focus.
	 */
	public static void JTextField_selectAll(JTextField tf){
		tf.setCaretPosition(0);
		tf.moveCaretPosition(tf.getText().length());
		tf.requestFocusInWindow();
	}
	
	/**
	 * Linear search by equals that returns the first matching index, or -1 when nothing matches. s
	 * must be non-null because equals is called on it.
	 */
	public static int findJComboBoxIndex(JComboBox<String> box, String s){
		for(int i=0; i<box.getItemCount(); i++){
			if(s.equals(box.getItemAt(i))){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * A width or height of -1 is replaced by the text's measured bounds. For example, bounds of
	 * 47.8 by 12.3 give a 47 by 12 label. cont must not be null here.
	 */
	public static JLabel makeJLabel(String s, int x, int y, int w, int h, Font f, boolean enab, Container cont, ArrayList<JLabel> array){
		if(w==-1 || h==-1){
			FontMetrics metrics = new FontMetrics(f){private static final long serialVersionUID = 1L;};
	    	Rectangle2D bounds = metrics.getStringBounds(s, null);
	    	if(w==-1){
	    		w = (int)bounds.getWidth();
	    	}
	    	if(h==-1){
	    		h = (int)bounds.getHeight();
	    	}
		}
		JLabel lab = new JLabel(s);
		lab.setSize(w,h);
		lab.setLocation(x, y);
		lab.setFont(f);
		lab.setEnabled(enab);
		cont.add(lab);
		if(array!=null){array.add(lab);}
    	return lab;
	}
	
	/**
	 * lo 'B' selects BorderLayout; any other char leaves the layout null, so children need
	 * explicit bounds. bord and cont are optional.
	 */
	public static JPanel makeJPanel(int x, int y, int xx, int yy, Border bord, Container cont, char lo){
		JPanel pan = new JPanel();
		pan.setSize(xx,yy);
		pan.setLocation(x,y);
		if(lo=='B'){
			pan.setLayout(new BorderLayout());
		}else{
			pan.setLayout(null);
		}
		if(bord!=null){
			pan.setBorder(bord);
		}
		if(cont!=null){
			cont.add(pan);
		}
    	return pan;
	}
	
	/**
	 * Overload with no border, no parent and a null layout; the panel is only recorded in
	 * dimarray.
	 */
	public static Panel makePanel(int x, int y, int w, int h, ArrayList<Panel> dimarray){
		return makePanel(x, y, w, h, null, null, ' ', dimarray);
	}
	
	/**
	 * Same steps as makeJPanel, but it builds a Panel and also records it in dimarray when that
	 * list is given.
	 */
	public static Panel makePanel(int x, int y, int xx, int yy, Border bord, Container cont, char lo, ArrayList<Panel> dimarray){
		Panel pan = new Panel();
		pan.setSize(xx,yy);
		pan.setLocation(x,y);
		if(lo=='B'){
			pan.setLayout(new BorderLayout());
		}else{
			pan.setLayout(null);
		}
		if(bord!=null){
			pan.setBorder(bord);
		}
		if(cont!=null){
			cont.add(pan);
		}
		if(dimarray!=null){dimarray.add(pan);}
    	return pan;
	}
	
	/**
	 * enab sets editability rather than the enabled state. cont must not be null, while list and
	 * array are optional.
	 */
	public static JTextField makeJTextField(int x, int y, int w, int h, Font f, boolean enab, Container cont, KeyListener list, ArrayList<JTextField> array){
		JTextField tf = new JTextField();
		tf.setLocation(x,y);
		tf.setSize(w,h);
		tf.setFont(f);
		tf.setEditable(enab);
		cont.add(tf);
		if(list!=null){
			tf.addKeyListener(list);
		}
		if(array!=null){array.add(tf);}
    	return tf;
	}

	/**
	 * Lines wrap at word boundaries, so without scroll bars long text only grows downward.
	 */
	public static JTextArea makeJTextArea(int x, int y, int w, int h, Font f, boolean enab, Container cont, boolean bars, ArrayList<JTextArea> array){
		JTextArea tf = new JTextArea();
		tf.setLocation(x,y);
		tf.setSize(w,h);
		tf.setFont(f);
		tf.setEditable(enab);
		tf.setLineWrap(true);
		tf.setWrapStyleWord(true);
		cont.add(tf);
		// Creating the scroll pane moves the area out of cont and into the viewport, because a
		// component has only one parent. The scrolled view then occupies the same bounds inside a
		// BorderLayout panel.
		if(bars){
			makeJPanel(x,y,w,h,null,cont,'B').add(new JScrollPane(tf));
		}
		if(array!=null){array.add(tf);}
    	return tf;
	}
	
	/**
	 * Overload that starts with an empty combo box.
	 */
	public static JComboBox<String> makeJComboBox(int x, int y, int w, int h, Font f, boolean edit, boolean enab, Container cont, ItemListener listn, ArrayList<JComboBox<String>> array){
		return makeJComboBox(null, x, y, w, h, f, edit, enab, cont, listn, array);
	}

	/**
	 * A null strs gives an empty box. cont must not be null, while listn and array are optional.
	 */
	public static JComboBox<String> makeJComboBox(String[] strs, int x, int y, int w, int h, Font f, boolean edit, boolean enab, Container cont, ItemListener listn, ArrayList<JComboBox<String>> array){
		JComboBox<String> box;
		if(strs != null){
			box = new JComboBox<String>(strs);
		}else{
			box = new JComboBox<String>();
		}
		box.setLocation(x,y);
		box.setSize(w,h);
		box.setEditable(edit);
		box.setEnabled(enab);
		box.setFont(f);
		if(listn!=null){
			box.addItemListener(listn);
		}
		cont.add(box);
		if(array!=null){array.add(box);}
    	return box;
	}

	/**
	 * cont, listn and array are all optional, so a button can be built unattached.
	 */
	public static JButton makeJButton(String s, int x, int y, int w, int h, Font f, boolean enab, Container cont, ActionListener listn, ArrayList<JButton> array){
		JButton but = new JButton(s);
		but.setSize(w,h);
		but.setLocation(x,y);
		but.setFont(f);
		but.setEnabled(enab);
		if(cont != null){
			cont.add(but);
		}
		if(listn != null){
			but.addActionListener(listn);
		}
		if(array != null){array.add(but);}
    	return but;
	}
	
	/**
	 * With w of -1, the width is the text width plus 25, or 35 when isMacGui. For example, 60
	 * pixels of text gives 85 or 95. A non-null grupp makes it mutually exclusive with the group's
	 * other buttons.
	 */
	public static JRadioButton makeJRadioButton(String s, int x, int y, int w, int h, Font f, boolean enab, ButtonGroup grupp, Container cont, ActionListener listn, ArrayList<JRadioButton> array){
		if(w==-1 || h==-1){
			FontMetrics metrics = new FontMetrics(f){private static final long serialVersionUID = 4178573832977142754L;};
	    	Rectangle2D bounds = metrics.getStringBounds(s, null);
	    	if(w==-1){
	    		w = (int)bounds.getWidth()+(isMacGui?35:25);
	    	}
	    	if(h==-1){
	    		h = (int)bounds.getHeight();
	    	}
		}
		JRadioButton but = new JRadioButton(s);
		but.setSize(w,h);
		but.setLocation(x,y);
		but.setFont(f);
		but.setEnabled(enab);
		if(grupp != null){
			grupp.add(but);
		}
		if(cont !=null ){
			cont.add(but);
		}
		if(listn != null){
			but.addActionListener(listn);
		}
		if(array!=null){array.add(but);}
    	return but;
	}

	/**
	 * Sized like makeJRadioButton: -1 measures the text and adds 25 to the width, or 35 when
	 * isMacGui.
	 */
	public static JCheckBox makeJCheckBox(String s, int x, int y, int w, int h, Font f, boolean enab, Container cont, ActionListener listn, ArrayList<JCheckBox> array){
		if(w==-1 || h==-1){
			FontMetrics metrics = new FontMetrics(f){private static final long serialVersionUID = 4178573832977142754L;};
	    	Rectangle2D bounds = metrics.getStringBounds(s, null);
	    	if(w==-1){
	    		w = (int)bounds.getWidth()+(isMacGui?35:25);
	    	}
	    	if(h==-1){
	    		h = (int)bounds.getHeight();
	    	}
		}
		JCheckBox but = new JCheckBox(s);
		but.setSize(w,h);
		but.setLocation(x,y);
		but.setFont(f);
		but.setEnabled(enab);
		if(cont !=null ){
			cont.add(but);
		}
		if(listn != null){
			but.addActionListener(listn);
		}
		if(array!=null){array.add(but);}
    	return but;
	}
	
	/**
	 * cont must not be null.
	 */
	public static JTabbedPane makeJTabbedPane(int x, int y, int sizex, int sizey, Font f, Container cont){
		JTabbedPane tp = new JTabbedPane();
		tp.setLocation(x,y);
		tp.setSize(sizex,sizey);
		tp.setFont(f);
		cont.add(tp);
    	return tp;
	}
	
	/**
	 * Replaces all items. With inclblank, index 0 is the empty string and the list entries start
	 * at index 1.
	 */
	public static void addComboBoxItems(JComboBox<String> box, ArrayList<String> list, boolean inclblank, boolean resize){
		box.removeAllItems();
		if(inclblank){
			box.addItem("");
		}
		for(int i=0; i<list.size(); i++){
			box.addItem(list.get(i));
		}
		// Resizing runs after filling so the width covers the new items.
		if(resize){
			adjustJComboBoxWidth(box);
		}
	}
	
    /**
     * Installs a combo box as the cell editor of column col, with col counted in column-model
     * order. The box is returned so callers can change its items later. With items, the popup
     * shows items.length+2 rows, so all entries fit without scrolling.
     */
    public static JComboBox<String> setTableComboBoxEditor(String[] items, JTable table, int col, int w, int mw, boolean edit){
        JComboBox<String> cB1 = new JComboBox<String>();
        cB1.setFont(new Font("Verdana",Font.PLAIN,11));
        cB1.setEditable(edit);
        if(items != null){
	        for(int i=0; i<items.length; i++){
	        	cB1.addItem(items[i]);
	        }
	        cB1.setMaximumRowCount(items.length+2);
        }
        TableCellEditor cE1 = new DefaultCellEditor(cB1);
        TableColumn tc = table.getColumnModel().getColumn(col);
        tc.setPreferredWidth(w);
        tc.setMaxWidth(mw);
        tc.setCellEditor(cE1);
        return cB1;
    }
    
	/**
	 * The new width is the text width plus 30, or 50 when isMacGui; the height is kept.
	 */
	public static void adjustJCheckBoxWidth(JCheckBox box){
		FontMetrics metrics = new FontMetrics(box.getFont()){private static final long serialVersionUID = 1L;};
		String ps = box.getText();
    	Rectangle2D bounds = metrics.getStringBounds(ps, null);
    	int x = (int)bounds.getWidth();
		box.setSize(x + (isMacGui?50:30), box.getHeight());
	}
    
	/**
	 * The new width is the widest item plus 30, or 50 when isMacGui, so an empty box becomes 30
	 * wide; the height is kept.
	 */
	public static void adjustJComboBoxWidth(JComboBox<String> box){
		FontMetrics metrics = new FontMetrics(box.getFont()){private static final long serialVersionUID = 1L;};
		int x = 0;
		for(int i=0; i<box.getItemCount(); i++){
			String ps = box.getItemAt(i);
			Rectangle2D bounds = metrics.getStringBounds(ps, null);
			int b = (int)bounds.getWidth();
			if(b>x){x=b;}
		}
		box.setSize(x + (isMacGui?50:30), box.getHeight());
	}
    
	/**
	 * Builds a model from the column names with zero rows and every cell non-editable, and the
	 * table itself is disabled.
	 */
	public static JTable makeJTable(int x, int y, int sizex, int sizey, String[] cols, Container cont, ListSelectionListener listn, ArrayList<JTable> array){
		TableModel tModel = new DefaultTableModel(cols,0){
			private static final long serialVersionUID = -1L;
			@Override
			public boolean isCellEditable(int row, int column){
        		return false;
			}
		};
		JTable tabl = new JTable(tModel);
		tabl.setFont(new Font("Verdana",Font.PLAIN,10));
		tabl.setDragEnabled(false);
		tabl.getTableHeader().setFont(new Font("Verdana",Font.PLAIN,10));
		tabl.getTableHeader().setReorderingAllowed(false);
		// Auto-resize is off, so column widths are kept as set and wider tables scroll
		// horizontally.
		tabl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabl.setEnabled(false);
		tabl.getSelectionModel().addListSelectionListener(listn);
		// The table's parent becomes the scroll pane's viewport, not cont; adjustJTableColumnWidth
		// reads that parent's width.
		makeJPanel(x,y,sizex,sizey,null,cont,'B').add(new JScrollPane(tabl));
		if(array!=null){array.add(tabl);}
    	return tabl;
	}
    
	/**
	 * Same setup as the column-name overload, but the caller's model decides which cells are
	 * editable.
	 */
	public static JTable makeJTable(int x, int y, int sizex, int sizey, TableModel tModel, Container cont, ListSelectionListener listn, ArrayList<JTable> array){
		JTable tabl = new JTable(tModel);
		tabl.setFont(new Font("Verdana",Font.PLAIN,10));
		tabl.setDragEnabled(false);
		tabl.getTableHeader().setFont(new Font("Verdana",Font.PLAIN,10));
		tabl.getTableHeader().setReorderingAllowed(false);
		tabl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabl.setEnabled(false);
		tabl.getSelectionModel().addListSelectionListener(listn);
		makeJPanel(x,y,sizex,sizey,null,cont,'B').add(new JScrollPane(tabl));
		if(array!=null){array.add(tabl);}
    	return tabl;
	}

	/**
	 * Sets each column's preferred width to the widest of its header and String cells, plus 6 and
	 * padd. It does nothing when the table has no rows or no columns.
	 */
	public static void adjustJTableColumnWidth(JTable table, int padd, boolean fill){
		FontMetrics metrics = new FontMetrics(table.getFont()){private static final long serialVersionUID = 1L;};
		int rows = table.getRowCount();
		int cols = table.getColumnCount();
		if(rows != 0 && cols != 0){
			for(int i=0; i<cols; i++){
				TableColumn col = table.getColumnModel().getColumn(i);
				Object o = col.getHeaderValue();
				String s;
				if(o instanceof String){
					s = (String)o;
				}else{
					// Non-String headers are measured as the one-letter string "a".
					s = "a";
				}
		    	Rectangle2D bounds = metrics.getStringBounds(s, null);
		    	// For example, a header measuring 40 pixels with padd 4 starts the column at 50.
		    	int w1 = (int)bounds.getWidth() + 6 + padd;
		    	for(int j=0; j<rows; j++){
					o = table.getValueAt(j,i);
					if(o instanceof String){
						s = (String)o;
					}else{
						s = "";
					}
					if(s != null && s.length()>0){
						bounds = metrics.getStringBounds(s, null);
						int w2 = (int)bounds.getWidth() + 6 + padd;
						if(w2 > w1){w1=w2;}
						// The 250 cap is applied only after a non-empty String cell, so a header
						// wider than 250 keeps its width when the column has no such cells.
						if(w1 > 250){w1=250;}
					}
		    	}
				col.setPreferredWidth(w1);
		    }
			// fill needs the table to have a parent, such as the viewport set up by makeJTable.
			if(fill){
				int x = 0;
				for(int i=0; i<cols; i++){
					x += table.getColumnModel().getColumn(i).getPreferredWidth();
				}
				// Spare width is the parent width minus 20 minus the sum of preferred widths;
				// nothing is added when it is zero or less.
				x = table.getParent().getWidth() - 20 - x;
				if(x>0){
					int k = x / cols;
		    		// After this step x holds only the remainder, x mod cols, which goes to the
		    		// last column.
		    		x -= k * cols;
					for(int i=0; i<cols; i++){
						TableColumn col = table.getColumnModel().getColumn(i);
						int y = col.getPreferredWidth();
						y+=k;
						// Each column gets k = x / cols extra pixels. For example, 200 spare
						// pixels over 3 columns adds 66 to each, and the last column also gets
						// the 2-pixel remainder.
						col.setPreferredWidth(y+(i==cols-1?x:0));
					}
				}
			}
		}
	}
	
}

/*
 * Base panel for application screens. It keeps lists of its child controls so dimGUI and clearGUI
 * can disable or reset all of them in one pass, and it offers empty hooks such as enter, leave,
 * close, actionTaken and showData for subclasses to override. Inside a tabbed pane, makeGUI adds a
 * close button that removes the selected tab, plus an Arkiv button. The Arkiv popup menu is filled
 * by addArkivMenuItem, and its clicks reach actionPerformed, which passes the item's command to
 * actionTaken. An optional background image is painted beneath the children.
 */
package obderio.UI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

import obderio.Privileges;
import obderio.crypt;
import obderio.db;
import obderio.gui;
import obderio.lang;

public class Panel  extends JPanel implements ActionListener, ItemListener{
	private static final long serialVersionUID = -1122531593735031609L;
	public Object mPar; // Object of parent class
	public Privileges mPriv; 
	public String idStr="";
	public db mData=null;
	/**
	 * Controls are reached by dimGUI and clearGUI only if code adds them to these lists.
	 */
	public ArrayList<Panel> mPanels =  new ArrayList<Panel>(); 
	public ArrayList<JLabel> mLabels =  new ArrayList<JLabel>(); 
	public ArrayList<JTextField> mTextFields =  new ArrayList<JTextField>(); 
	public ArrayList<JTextArea> mTextAreas =  new ArrayList<JTextArea>(); 
	public ArrayList<JTable> mTables =  new ArrayList<JTable>(); 
	public ArrayList<JButton> mButtons =  new ArrayList<JButton>(); 
	public ArrayList<JCheckBox> mCheckBoxes =  new ArrayList<JCheckBox>(); 
	public ArrayList<JRadioButton> mRadioButtons =  new ArrayList<JRadioButton>(); 
	public ArrayList<JComboBox<String>> mComboBoxes =  new ArrayList<JComboBox<String>>(); 
	public ArrayList<Tidpunkt> mTidpunkter =  new ArrayList<Tidpunkt>(); 
	public JTabbedPane mAppTab=null; // For multiple tab interface
	public JButton closeTab;
	public JButton mArkiv;
	public JPopupMenu menu;
	public JMenuItem[] mItem;		// For Arkiv menu
	/**
	 * Index of the next free slot in mItem, which has 25 slots.
	 */
	int noMItems=0;	// Number of items filled in mItem
	BufferedImage bgImage=null;
	
	public Panel(){}

	public Panel(JTabbedPane flik,Object p){
		mPar=p;
		mAppTab=flik;
	}
	
	/**
	 * Lays the panel out absolutely: 'B' selects BorderLayout and any other character means no
	 * layout manager. The panel adds itself to cont and array when they are non-null.
	 */
	public Panel(int x,int y,int sz_x,int sz_y,Border bord,Container cont,char lo,ArrayList<Panel> array,JTabbedPane flik,Object p){
		mPar=p;
		mAppTab=flik;
		this.setSize(sz_x,sz_y);
		this.setLocation(x,y);
		if(lo=='B')	// Border Layout
			this.setLayout(new BorderLayout());
		else	 // No layout manager
			this.setLayout(null);		
		if(bord!=null)
			this.setBorder(bord);
		if(cont!=null){
			cont.add(this);
		}
		if(array!=null)
			array.add(this);
	}	
	
	public void enter() {}
	
	public void leave() {}
	
	public boolean close() {return true;}

	public void actionTaken(String txt){}
	
	public void menuItemSelected(String s){}
	
	public String getId(){return "";}
	
	public void setId(String id){idStr=id;}
	
	public void showData(){}
	
	public void setWidth(int w){
		setSize(w,getHeight());	
	}

	public void tidpChanged(Tidpunkt t){}
	
	public void idSet(String id,boolean tableCreated){}
	
	public void makeGUI(){
		// Without a tabbed pane nothing is built, so menu and mArkiv remain null; addArkivMenuItem
		// needs this branch to have run.
		if(mAppTab!=null){
			closeTab=new JButton(new ImageIcon(crypt.convertStringToBinary(Pics.kryssBut)));
			closeTab.setSize(16,16);
			closeTab.setLocation(0,0);
			closeTab.setVisible(true);
			closeTab.addActionListener((ActionEvent e) -> {
				// The close hook runs while the tab is still present. Afterwards UIActions is told
				// the selected tab changed.
				this.close();
				mAppTab.remove(mAppTab.getSelectedIndex());														
				new UIActions(mAppTab,UIActions.ACTION.TABCHANGED,mPar);
			});
			closeTab.setToolTipText(lang.get(lang.CLOSETABITEM));
			add(closeTab);
			mArkiv=gui.makeJButton(lang.get(lang.FILEMENU), 20,0,70, 16, gui.mF9, true, this, this,null);		
			// The button stays hidden until addArkivMenuItem adds the first entry.
			mArkiv.setVisible(false);
			menu=new JPopupMenu();
			mItem=new JMenuItem[25];
			ActionListener popupListener=new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					showPopup(e);		
				}
			};
			mArkiv.addActionListener(popupListener);
		}
	}
	
	public void setBgImage(BufferedImage img){
		bgImage=img;
	}
	
	protected void paintComponent(Graphics gr) {
		super.paintComponent(gr);
		if (bgImage != null) {		
			gr.drawImage(bgImage, 0, 0, null);
	    }
	}
	
	private void showPopup(ActionEvent ae){
        Component b=(Component)ae.getSource();
        Point p = b.getLocationOnScreen();
		// The menu is first shown against the panel, then moved to screen coordinates just below
		// the clicked button. Example: a button at screen (300,100) that is 16 high puts the menu
		// at (300,116).
		menu.show(this,0,0);
        menu.setLocation(p.x,p.y + b.getHeight());
	}
	
	public void addArkivMenuItem(String txt){
		// Calls beyond 25 items are ignored. New items start disabled until enableArkivMenu(true).
		if(noMItems>=25)return;
		mItem[noMItems]=new JMenuItem(txt);
		mItem[noMItems].setFont(gui.mF9);
		mItem[noMItems].addActionListener(this);
		mItem[noMItems].setEnabled(false);
		menu.add(mItem[noMItems++]);
		mArkiv.setVisible(true);
	}
	
	public void addArkivMenuSeparator(){
		menu.addSeparator();
	}

	public void enableArkivMenu(boolean b){
		for(int i=0;i<noMItems;i++)
			mItem[i].setEnabled(b);
	}

	public void dimGUI(boolean dim){
		int i;
		for(i=0;i<mPanels.size();i++){
			Panel p=mPanels.get(i);
			p.setEnabled(!dim);
		}		
		for(i=0;i<mLabels.size();i++){
			JLabel lbl=mLabels.get(i);
			lbl.setEnabled(!dim);
		}
		for(i=0;i<mTextFields.size();i++){
			JTextField txt=mTextFields.get(i);
			// Text fields and areas become read-only rather than disabled.
			txt.setEditable(!dim);
		}
		for(i=0;i<mTextAreas.size();i++){
			JTextArea txt=mTextAreas.get(i);
			txt.setEditable(!dim);
		}
		for(i=0;i<mComboBoxes.size();i++){
			JComboBox<String> box=mComboBoxes.get(i);
			box.setEnabled(!dim);
		}
		for(i=0;i<mRadioButtons.size();i++){
			JRadioButton rBut=mRadioButtons.get(i);
			rBut.setEnabled(!dim);
		}
		for(i=0;i<mCheckBoxes.size();i++){
			JCheckBox cBox=mCheckBoxes.get(i);
			cBox.setEnabled(!dim);
		}
		for(i=0;i<mButtons.size();i++){
			JButton b=mButtons.get(i);
			b.setEnabled(!dim);
		}
		for(i=0;i<mTables.size();i++){
			JTable t=mTables.get(i);
			t.setEnabled(!dim);
			// The header is hidden too while the table is dimmed.
			t.getTableHeader().setVisible(!dim);
		}
		for(i=0;i<mTidpunkter.size();i++){
			Tidpunkt p=mTidpunkter.get(i);
			p.dimGUI(dim);
		}
	}
	
	public void clearGUI(){
		int i;
		for(i=0;i<mTextFields.size();i++){
			JTextField txt=mTextFields.get(i);
			txt.setText("");
		}
		for(i=0;i<mTextAreas.size();i++){
			JTextArea txt=mTextAreas.get(i);
			txt.setText("");
		}
		for(i=0;i<mCheckBoxes.size();i++){
			JCheckBox cBox=mCheckBoxes.get(i);
			cBox.setSelected(false);
		}
		for(i=0;i<mComboBoxes.size();i++){
			JComboBox<String> box=mComboBoxes.get(i);
			// Boxes with entries return to the first one; empty boxes are left as they are.
			if(box!=null)
				if(box.getItemCount()>0)box.setSelectedIndex(0);
		}
		for(i=0;i<mTables.size();i++)
			((DefaultTableModel)mTables.get(i).getModel()).setRowCount(0);
		for(i=0;i<mTidpunkter.size();i++){
			Tidpunkt tidp=mTidpunkter.get(i);
			tidp.clearGUI();
		}
	}

	/**
	 * Handle events from the Arkiv menu items
	 */
	@Override
	public void actionPerformed(ActionEvent e){
		int i;
		// Only sources that are Arkiv menu items are forwarded; events from anything else that
		// uses this panel as a listener are ignored here.
		for(i=0;i<noMItems;i++)
			if(e.getSource()==mItem[i])
				actionTaken(e.getActionCommand());
	}
	
	public void itemStateChanged(ItemEvent e){};
}

/*
 * Modal dialog for picking a date and time through a Tidpunkt component. The constructor builds
 * the layout and fills the Tidpunkt, using the current time when the given string is null or
 * empty. It then blocks in setVisible. Save or Enter stores the Tidpunkt string in mData and hides
 * the dialog. Escape hides it without storing, so getData returns the original string. The Clear
 * button empties the fields and leaves the dialog open.
 */
package obderio.UI;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import obderio.gui;
import obderio.lang;

public class SetDateTimeDialog  extends JDialog implements ActionListener, KeyListener {
	private static final long serialVersionUID = -2771676924714335084L;
	private Font mF1=new Font ("Verdana",Font.PLAIN,9);
	String mData;
	private JLabel mDateTxt;
	private JButton mOK,mClose;
	private Tidpunkt mTidp;

	public SetDateTimeDialog(String title,String data){
		setModal(true);
		setTitle(title);
		mData=data;	
		makeGUI();
		if(mData==null || mData.length()==0)mTidp.showNow();
		else mTidp.showData(mData);
		setVisible(true);
	}
	
	public String getData(){
		return mData;
	}
	
	public void setData(){
		mData=mTidp.makeTidpunktStr();
		setVisible(false);
	}
	
	public void clearData(){
		mTidp.clearGUI();
	}
	
	private void makeGUI(){
		this.setLayout(null);
		this.setResizable(false);
		String text=getText(1);	
		int x=10;
		int y=15;
		mDateTxt=gui.makeJLabel(text, 10, y,-1, 18, gui.mF9, true, this, null);
		// x advances past the label plus a 5-pixel gap, where the Tidpunkt is placed.
		x+=mDateTxt.getWidth()+5;
		mTidp=new Tidpunkt("", true, x, y, this, null, null, this);
		x+=mTidp.getWidth()+22;
		// Passing false enables the Tidpunkt fields for input.
		mTidp.dimGUI(false);		
		// Enter saves and Escape closes from any of the fields.
		mTidp.mDag.addKeyListener(this);
		mTidp.mTim.addKeyListener(this);
		mTidp.mMin.addKeyListener(this);
		String s=lang.get(lang.SAVE);
		y+=25;
		// Buttons are aligned to the right edge x: Save spans x-164 to x-84 and Clear spans x-80
		// to x, leaving a 4-pixel gap.
		mOK=gui.makeJButton(s, (x -164), y, 80, 16, mF1, true, this,this, null);
		mClose=gui.makeJButton(lang.get(lang.CLEAR), (x-80), y,80, 16, mF1, true, this,this, null);
		
		setSize(x+25,y+25+43);
		gui.centerOnScreen(this);
	}
	
	public String getText(int z){
	  switch(z){
	  case 1:
		if(lang.langStr.equals("SWE"))return "Ange datum och tid:";
		else return "Input date and time:";
	  }	
	  return "";
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==mClose)clearData();
		else if(e.getSource()==mOK)setData();
	}

	@Override
	public void keyPressed(KeyEvent ke){}

	@Override
	public void keyReleased(KeyEvent ke) {}

	@Override
	public void keyTyped(KeyEvent ke){
		// Escape hides the dialog without calling setData, so mData keeps its initial value.
		if(ke.getKeyChar()==KeyEvent.VK_ESCAPE)setVisible(false);
		else if(ke.getKeyChar()=='\n')setData();
			
	}

}

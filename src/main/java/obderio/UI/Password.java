/*
 * Modal password prompt: a masked field with OK and Cancel buttons, placed near the screen centre.
 * The constructor blocks in setVisible until the dialog is hidden. OK or Enter sets confirm before
 * hiding, while Cancel or Escape only hides. getData then returns the typed password, or the
 * literal "CLOSE" when the prompt was not confirmed.
 */
package obderio.UI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;

import obderio.gui;
import obderio.lang;

public class Password  extends JDialog implements ActionListener,KeyListener{

	private static final long serialVersionUID = 3344273915148031798L;
	private JPasswordField mPW;
	private JButton mOK,mClose;
	public static Font mF9=new Font ("Verdana",Font.PLAIN,9);
	boolean confirm=false;
	boolean	_init=false;
	
	public Password(){
		setModal(true);
		setTitle(getText(1));
		Toolkit toolkit=Toolkit.getDefaultToolkit();
		Dimension dim=toolkit.getScreenSize();		
		this.setLayout(null);
		setResizable(false);
		mPW=new JPasswordField();
		mPW.setSize(141,18);
		mPW.setLocation(10,2);
		mPW.setFont(mF9);
		mPW.setEchoChar('*');
		mPW.addKeyListener(this);
		this.add(mPW);
		// Buttons sit just below the 18-high field that starts at y=2: 2+17+2 = 21.
		int y=2+17+2;
		mOK=gui.makeJButton("OK", 10, y, 70, 16, mF9, true, this,this, null);
		mClose=gui.makeJButton(getText(2), 80, y, 70, 16, mF9, true, this,this, null);
		setSize(160,y+50);
		// The dialog is 160 wide and 71 high (21+50), and these offsets place it roughly at the
		// screen's middle.
		setLocation((dim.width/2)-100,(dim.height/2)-60);
		this.setAlwaysOnTop(true);
		_init=true;
		// Since the dialog is modal, this call blocks, so the constructor returns only after the
		// user has answered.
		setVisible(true);
	}
	
	public String getData(){
		if(confirm){
			return new String(mPW.getPassword());
		}else
			return "CLOSE";
	}
	
	protected String getText(int z){
	  // "SWE" in lang.langStr selects Swedish text and any other value English; an unknown z
	  // yields "".
	  switch(z){
	  case 1:
		if(lang.langStr.equals("SWE"))return "Ange lösenord";
		else return "Text input";	  
	  case 2:
		if(lang.langStr.equals("SWE"))return "Avbryt";
		else return "Cancel";	
	  }	
	  return "";
	}
	
	// Events from GUI
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==mOK){
			confirm=true;
			setVisible(false);
		}
		else if(e.getSource()==mClose)setVisible(false);
	}

	@Override
	public void keyPressed(KeyEvent arg0) {}

	@Override
	public void keyReleased(KeyEvent arg0) {}

	@Override
	public void keyTyped(KeyEvent ke) {
		// Enter arrives as '\n'. Escape arrives as character 27, which equals KeyEvent.VK_ESCAPE.
		if(ke.getKeyChar()=='\n'){
			confirm=true;
			setVisible(false);
		}else if (ke.getKeyChar()==KeyEvent.VK_ESCAPE)setVisible(false);
	}

}

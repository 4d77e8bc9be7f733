/*
 * JScrollPane that scrolls 16 pixels per unit step on both bars and forwards enter, leave, close
 * and menuItemSelected to its view. Forwarding casts the view to Panel, so a view of another type
 * throws ClassCastException. A pane built without a view ignores these calls.
 */
package obderio.UI;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Can be used to add scrolling to an arbitrary 
 * component. A JPanel..
 *
 */
public class ScrollPane extends JScrollPane {

	private static final long serialVersionUID = -8532682323879726072L;
	/**
	 * Set only by the constructors that take a view.
	 */
	private Component mView;
	
	public ScrollPane() {		
		super();
		init();
	}

	public ScrollPane(Component view) {
		super(view);
		mView=view;
		init();
	}

	public ScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
		mView=view;
		init();
	}

	public ScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
		init();
	}
	
	void init(){
		this.getVerticalScrollBar().setUnitIncrement(16);
		this.getHorizontalScrollBar().setUnitIncrement(16);
	}
	
	public Component getView(){
		return mView;
	}
	
	public void enter(){
		if(mView!=null)
			((Panel)mView).enter();
	}
	
	public void leave(){
		if(mView!=null)
			((Panel)mView).leave();
	}
	
	public void close(){
		if(mView!=null)
			((Panel)mView).close();
	}

	public void menuItemSelected(String s) {
		if(mView!=null)
			((Panel)mView).menuItemSelected(s);
	}
}

/*
 * Shows one obderio Panel as the only tab of a 420x200 window, adding a Tidpunkt labelled Datum
 * with its time fields at (20, 40) and enabling it with dimGUI(false); closing the window ends the
 * program.
 */
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import obderio.UI.Panel;
import obderio.UI.Tidpunkt;

// A window with one tab: an obderio.UI.Panel after makeGUI(), holding a Tidpunkt.
public class Example {
	public static void main(String[] args) {
		JFrame frame = new JFrame("obderio");
		JTabbedPane tabs = new JTabbedPane();
		Panel panel = new Panel(0, 0, 400, 150, null, null, ' ', null, tabs, frame);
		panel.makeGUI();
		Tidpunkt tidpunkt = new Tidpunkt("Datum", true, 20, 40, panel, null, panel.mTidpunkter, panel);
		tidpunkt.dimGUI(false);
		tabs.addTab("Flik", panel);
		frame.add(tabs);
		frame.setSize(420, 200);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}

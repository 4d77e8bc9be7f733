/*
 * Exercises the obderio Swing layer the way a calling program would. Static builders in gui and db
 * create controls inside a null-layout JPanel and can also append each one to a list the caller
 * passes. A Panel subclass logs which of its hooks fire, and Tidpunkt date and time fields are
 * driven by typed keys. Several checks read the shared static UIActions.igelblade list, which
 * every new UIActions appends to. Because of that they use last() right after the action, or an
 * index noted beforehand, instead of absolute positions. Each window is disposed by the test that
 * made it.
 */
package obderio.UI;

import static obderio.UI.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import obderio.date;
import obderio.db;
import obderio.gui;

/** Swing controls built and used as a calling program does: builders, Panel, Tidpunkt, ScrollPane, UIActions. */
class ControlsTest {

	/** A calling program's tab: it overrides Panel's hooks. */
	static class Tab extends Panel {
		private static final long serialVersionUID = 1L;
		/**
		 * Logs each hook call in order, so a check can see which Panel hooks a click or a
		 * ScrollPane reached and in what sequence.
		 */
		List<String> calls = new ArrayList<>();

		/**
		 * Passes tabs and owner through to Panel; panelInATabbedPane later expects tabs as the
		 * source and owner as the child of the TABCHANGED action.
		 */
		Tab(JTabbedPane tabs, Object owner) {
			super(0, 0, 400, 200, null, null, ' ', null, tabs, owner);
		}

		public void actionTaken(String txt) { calls.add("action " + txt); }
		public void enter() { calls.add("enter"); }
		public void leave() { calls.add("leave"); }
		public boolean close() { calls.add("close"); return true; }
		public void menuItemSelected(String s) { calls.add("menu " + s); }
	}

	/**
	 * Newest entry of the shared igelblade list, so it must be read right after the action under
	 * check; with no recorded action there is no last entry.
	 */
	static UIActions last() {
		return UIActions.igelblade.get(UIActions.igelblade.size() - 1);
	}

	@Test
	void builders() throws Exception {
		// A null layout, so each builder's x, y, width and height come back unchanged, as the text
		// area's getBounds check shows.
		JPanel cont = new JPanel(null);
		ArrayList<JLabel> labels = new ArrayList<>();
		// Width -1 sizes the label to its text, matching findTextLength for the same font, and the
		// label is also appended to labels.
		JLabel lab = gui.makeJLabel("Hej", 1, 2, -1, 18, gui.mF9, true, cont, labels);
		assertEquals(gui.findTextLength("Hej", gui.mF9), lab.getWidth());
		assertEquals(Arrays.asList(lab), labels);
		// findLongestText returns the width of the widest string, here Hejsan, and 0 for an empty
		// array.
		assertEquals(gui.findTextLength("Hejsan", gui.mF9), gui.findLongestText(new String[] { "Hej", "Hejsan" }, gui.mF9));
		assertEquals(0, gui.findLongestText(new String[0], gui.mF9));
		// The layout code 'B' gives a BorderLayout, while makePanel without one leaves the layout
		// null.
		assertTrue(gui.makeJPanel(0, 0, 50, 50, null, cont, 'B').getLayout() instanceof BorderLayout);
		ArrayList<Panel> panels = new ArrayList<>();
		Panel p = gui.makePanel(3, 4, 30, 40, panels);
		assertEquals(null, p.getLayout());
		assertEquals(new Dimension(30, 40), p.getSize());
		// This overload parents the Panel on cont and appends it to the same panels list, which
		// then holds two entries.
		assertTrue(gui.makePanel(0, 0, 9, 9, null, cont, 'B', panels).getParent() == cont && panels.size() == 2);

		JTextField tf = gui.makeJTextField(0, 0, 80, 18, gui.mF9, false, cont, null, null);
		assertFalse(tf.isEditable());
		// With the scroll flag false the area itself gets the bounds; with true its parent is a
		// JViewport, so it sits inside a scroll pane rather than directly on cont.
		JTextArea area = gui.makeJTextArea(5, 6, 70, 40, gui.mF9, true, cont, false, null);
		assertEquals(new java.awt.Rectangle(5, 6, 70, 40), area.getBounds());
		assertTrue(gui.makeJTextArea(5, 6, 70, 40, gui.mF9, true, cont, true, null).getParent() instanceof JViewport);

		// The box starts 10 wide; adjustJComboBoxWidth widens it to the text width of the longest
		// item, bbbbbb, plus 30 pixels.
		JComboBox<String> box = gui.makeJComboBox(new String[] { "a", "bbbbbb" }, 0, 0, 10, 18, gui.mF9, false, true, cont, null, null);
		assertEquals(1, gui.findJComboBoxIndex(box, "bbbbbb"));
		assertEquals(-1, db.findJComboBoxIndex(box, "c"));
		box.setSelectedIndex(1);
		// The selected item bbbbbb is cut to the given length 2, giving bb.
		assertEquals("bb", db.JComboBox_getText(box, 2));
		gui.adjustJComboBoxWidth(box);
		assertEquals(gui.findTextLength("bbbbbb", box.getFont()) + 30, box.getWidth());
		JComboBox<String> empty = gui.makeJComboBox(0, 0, 10, 18, gui.mF9, false, true, cont, null, null);
		// After both calls the box holds three items with an empty string first, so together they
		// add the empty entry once and x and y once each.
		gui.addComboBoxItems(empty, new ArrayList<>(Arrays.asList("x", "y")), true, false);
		gui.addComboBoxItems(empty, new ArrayList<>(Arrays.asList("x", "y")), true, true);
		assertEquals(3, empty.getItemCount());
		assertEquals("", empty.getItemAt(0));

		JButton but = gui.makeJButton("OK", 0, 0, 40, 16, gui.mF9, false, cont, null, null);
		assertFalse(but.isEnabled());
		JRadioButton radio = gui.makeJRadioButton("Ja", 0, 0, -1, 18, gui.mF9, true, new javax.swing.ButtonGroup(), cont, null, null);
		// Auto width (-1) for a radio button is its text width plus 25, whereas
		// adjustJCheckBoxWidth below uses text width plus 30.
		assertEquals(gui.findTextLength("Ja", gui.mF9) + 25, radio.getWidth());
		JCheckBox check = gui.makeJCheckBox("Nej", 0, 0, 5, 18, gui.mF9, true, cont, null, null);
		gui.adjustJCheckBoxWidth(check);
		assertEquals(gui.findTextLength("Nej", check.getFont()) + 30, check.getWidth());
		assertEquals(cont, gui.makeJTabbedPane(0, 0, 10, 10, gui.mF9, cont).getParent());
		assertEquals(cont, db.makeJTabbedPane(0, 0, 10, 10, gui.mF9, cont).getParent());

		JTable table = gui.makeJTable(0, 0, 200, 100, new String[] { "Namn", "Kod" }, cont, e -> {}, null);
		// The String[] overload builds a model that refuses cell editing, checked at row 0, column
		// 0 even before any row exists.
		assertFalse(table.getModel().isCellEditable(0, 0));
		((DefaultTableModel) table.getModel()).addRow(new Object[] { "a much longer cell text", "x" });
		// After a long row is added, column 0's preferred width becomes that cell's text width
		// plus 10.
		gui.adjustJTableColumnWidth(table, 4, false);
		assertEquals(gui.findTextLength("a much longer cell text", table.getFont()) + 10, table.getColumnModel().getColumn(0).getPreferredWidth());
		JTable table2 = gui.makeJTable(0, 0, 200, 100, new DefaultTableModel(new String[] { "a", "b", "c" }, 1), cont, e -> {}, null);
		// The returned combo is the editor installed on column 1, and its maximum row count is 4
		// even though it holds two items.
		JComboBox<String> editor = gui.setTableComboBoxEditor(new String[] { "J", "N" }, table2, 1, 40, 60, false);
		assertSame(editor, ((DefaultCellEditor) table2.getColumnModel().getColumn(1).getCellEditor()).getComponent());
		assertEquals(4, editor.getMaximumRowCount());
		// The last width argument, 70, comes back as column 2's maximum width.
		db.setTableComboBoxEditor(new String[] { "J" }, table2, 2, 40, 70, true);
		assertEquals(70, table2.getColumnModel().getColumn(2).getMaxWidth());
		// With 50 as argument, column 0's preferred width becomes 80 and column 1's maximum
		// becomes 150, replacing the 60 given by the editor call above.
		db.setTableColumnSize(table2, 50);
		assertEquals(80, table2.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(150, table2.getColumnModel().getColumn(1).getMaxWidth());
		ArrayList<JTable> tables = new ArrayList<>();
		db.makeJTable(0, 0, 9, 9, new String[] { "a" }, cont, e -> {}, tables);
		db.makeJTable(0, 0, 9, 9, new DefaultTableModel(), cont, e -> {}, tables);
		assertEquals(2, tables.size());

		JButton act = db.makeJButton(new AbstractAction("Kör") {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {}
		}, 0, 0, 40, 16, cont);
		assertEquals("Kör", act.getText());
		JToggleButton toggle = db.makeJToggleButton("T", 0, 0, 9, 9, gui.mF9, false, cont, null, null);
		assertFalse(toggle.isEnabled());
		JList<String> list = db.makeJList(0, 0, 9, 9, gui.mF9, true, cont, null);
		assertEquals(cont, list.getParent());
		JMenu menu = new JMenu("Arkiv");
		JMenuItem item = db.makeMenuItem("Öppna", true, menu, null);
		assertSame(item, menu.getItem(0));

		tf.setText("abcdef");
		// The caret is reset between the two selectAll variants, so the second selection cannot be
		// left over from the first.
		gui.JTextField_selectAll(tf);
		assertEquals("abcdef", tf.getSelectedText());
		tf.setCaretPosition(0);
		db.JTextField_selectAll(tf);
		assertEquals("abcdef", tf.getSelectedText());
		assertEquals("abc", db.JTextField_getText(tf, 3));

		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		// Scaling gives exactly the requested 4x6 size whatever the source's aspect ratio, and a
		// null image yields null.
		BufferedImage small = gui.scaleBufferedImage(img, 4, 6);
		assertEquals(4, small.getWidth());
		assertEquals(6, small.getHeight());
		assertNull(gui.scaleBufferedImage(null, 4, 6));

		// Centering puts the top-left corner at half the screen minus half the window: a 100-wide
		// dialog lands at x = screen.width / 2 - 50, and a 100-tall frame at y = screen.height / 2
		// - 50.
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		JDialog dialog = new JDialog();
		dialog.setSize(100, 60);
		gui.centerOnScreen(dialog);
		assertEquals(screen.width / 2 - 50, dialog.getX());
		JFrame frame = new JFrame();
		frame.setSize(200, 100);
		gui.centerOnScreen(frame);
		assertEquals(screen.height / 2 - 50, frame.getY());
		dialog.dispose();
		frame.dispose();
	}

	@Test
	void panelInATabbedPane() throws Exception {
		JFrame frame = new JFrame();
		JTabbedPane tabs = new JTabbedPane();
		Object owner = new Object();
		Tab tab = edt(() -> {
			Tab t = new Tab(tabs, owner);
			t.makeGUI();
			// A separator sits between the two items, yet mItem[1] is Skriv ut, so separators take
			// no slot in mItem.
			t.addArkivMenuItem("Spara");
			t.addArkivMenuSeparator();
			t.addArkivMenuItem("Skriv ut");
			tabs.addTab("Flik", t);
			tabs.addTab("Annan", new JPanel());
			frame.add(tabs);
			frame.setSize(400, 250);
			frame.setVisible(true);
			return t;
		});
		try {
			// The close-tab icon is 16 pixels wide, the size of the kryssBut image.
			assertEquals(16, ((ImageIcon) tab.closeTab.getIcon()).getIconWidth());
			assertTrue(tab.mArkiv.isVisible());
			// Menu items start disabled until enableArkivMenu(true); mArkiv then opens the menu,
			// and picking an item reaches actionTaken with that item's text.
			assertFalse(tab.mItem[0].isEnabled());
			run(() -> tab.enableArkivMenu(true));
			run(tab.mArkiv::doClick);
			assertTrue(tab.menu.isVisible());
			run(tab.mItem[1]::doClick);
			assertEquals(Arrays.asList("action Skriv ut"), tab.calls);

			// Closing removes this tab so Annan moves to index 0, calls close(), and records
			// TABCHANGED with tabs as source and the constructor's owner as child.
			run(tab.closeTab::doClick);
			assertEquals(1, tabs.getTabCount());
			assertEquals("Annan", tabs.getTitleAt(0));
			assertEquals(UIActions.ACTION.TABCHANGED, last().action);
			assertSame(tabs, last().o);
			assertSame(owner, last().child);
			assertTrue(tab.calls.contains("close"));
		} finally {
			frame.dispose();
		}
	}

	@Test
	void panelDimsAndClearsItsRegisteredControls() throws Exception {
		// Each control is registered in the panel's matching list (mTextFields, mTextAreas and so
		// on), and those registrations are what dimGUI and clearGUI below act on.
		Panel p = gui.makePanel(0, 0, 300, 200, null);
		JTextField tf = gui.makeJTextField(0, 0, 80, 18, gui.mF9, true, p, null, p.mTextFields);
		JTextArea area = gui.makeJTextArea(0, 20, 80, 40, gui.mF9, true, p, false, p.mTextAreas);
		JComboBox<String> box = gui.makeJComboBox(new String[] { "a", "b" }, 0, 70, 50, 18, gui.mF9, false, true, p, null, p.mComboBoxes);
		JCheckBox check = gui.makeJCheckBox("x", 0, 90, 50, 18, gui.mF9, true, p, null, p.mCheckBoxes);
		JButton but = gui.makeJButton("b", 0, 110, 50, 18, gui.mF9, true, p, null, p.mButtons);
		JTable table = gui.makeJTable(100, 0, 100, 80, new String[] { "a" }, p, e -> {}, p.mTables);
		Tidpunkt tid = new Tidpunkt("Datum", false, 0, 130, p, null, p.mTidpunkter, p);
		tid.dimGUI(false);
		tf.setText("x");
		area.setText("y");
		box.setSelectedIndex(1);
		check.setSelected(true);
		((DefaultTableModel) table.getModel()).addRow(new Object[] { "r" });
		tid.showData("20240229", "");

		// dimGUI(true) disables every registered control, hides the table header and makes the
		// Tidpunkt's day field read-only; dimGUI(false) restores editing and enabling.
		p.dimGUI(true);
		assertFalse(tf.isEditable() || area.isEditable() || box.isEnabled() || check.isEnabled() || but.isEnabled());
		assertFalse(table.getTableHeader().isVisible());
		assertFalse(tid.mDag.isEditable(), "a dimmed panel dims its Tidpunkt too");
		p.dimGUI(false);
		assertTrue(tf.isEditable() && box.isEnabled() && tid.mDag.isEditable());

		// clearGUI empties texts and the Tidpunkt date, selects combo index 0, unticks check boxes
		// and removes every table row.
		p.clearGUI();
		assertEquals("", tf.getText() + area.getText() + tid.getDate());
		assertEquals(0, box.getSelectedIndex());
		assertFalse(check.isSelected());
		assertEquals(0, table.getRowCount());

		// A red 20x20 background image painted into an off-screen image shows red at the centre
		// pixel.
		Panel bg = gui.makePanel(0, 0, 20, 20, null);
		BufferedImage red = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = red.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 20);
		bg.setBgImage(red);
		BufferedImage shot = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		bg.paint(shot.getGraphics());
		assertEquals(Color.RED.getRGB(), shot.getRGB(10, 10));
		bg.setWidth(50);
		assertEquals(new Dimension(50, 20), bg.getSize());
	}

	/** A Tidpunkt in a window of its own, which takes the keyboard; earlier windows close. */
	static Tidpunkt tidpunkt(boolean withTime, Object owner) throws Exception {
		return edt(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
			JFrame frame = new JFrame();
			frame.setLayout(null);
			// Placed at (10, 10) in the frame's null-layout content pane with no list to register
			// in; doEnable(true) makes the fields editable before any typing.
			Tidpunkt t = new Tidpunkt("Datum", withTime, 10, 10, frame.getContentPane(), null, null, owner);
			t.doEnable(true);
			frame.setSize(300, 80);
			frame.setVisible(true);
			return t;
		});
	}

	@Test
	void tidpunktTakesTypedDatesAndTimes() throws Exception {
		Object owner = new Object();
		Tidpunkt t = tidpunkt(true, owner);
		type(t.mDag, "20240229");
		assertEquals("2024-02-29", t.getDate());
		// Filling the minute field records DATETIMECHANGED with the owner as source and the
		// Tidpunkt itself as child.
		type(t.mTim, "08");
		type(t.mMin, "30");
		assertEquals(UIActions.ACTION.DATETIMECHANGED, last().action);
		assertSame(owner, last().o);
		assertSame(t, last().child);
		assertTrue(t.testIfCorrectData());
		// A one-digit hour fails testIfCorrectData, yet makeTidpunktStr still writes it as 08 in
		// the full timestamp.
		run(() -> t.mTim.setText("8"));
		assertFalse(t.testIfCorrectData(), "one hour digit is not enough");
		assertEquals("2024-02-29 08:30:00.0", t.makeTidpunktStr());
		// getTimeInt counts minutes since midnight: 8 * 60 + 30 = 510.
		assertEquals(510, t.getTimeInt());
		assertEquals(date.dateToInt("20240229"), t.getDateInt());
		// An update fragment appears only when the shown value differs from the old one: an old
		// value without a time, or 08:31 against 08:30, differ; a non-empty prefix such as a=1 is
		// joined with a comma and space.
		assertEquals("", t.testTidpunktUpdate("", "20240229", "08:30", "c"));
		assertEquals("c='2024-02-29 08:30:00.0'", t.testTidpunktUpdate("", "20240229", "", "c"));
		assertEquals("", t.testTidpunktUpdate("", "2024-02-29 08:30", "c"));
		assertEquals("a=1, c='2024-02-29 08:30:00.0'", t.testTidpunktUpdate("a=1", "2024-02-29 08:31", "c"));
		assertEquals("c='20240229'", t.testDateUpdate("", "2024-02-28", "c"));

		// showData accepts date and time as two arguments or as one combined string, which it
		// splits into hour 07 and minute 05.
		run(() -> t.showData("2010-01-01", "23:59"));
		assertEquals("2010-01-01 23:59:00.0", t.makeTidpunktStr());
		run(() -> t.showData("2010-01-02 07:05"));
		assertEquals("07", t.mTim.getText());
		assertEquals("05", t.mMin.getText());
		run(t::showToday);
		assertEquals(date.today(), t.getDate());
		assertEquals("", t.mTim.getText());
		run(t::showNow);
		assertEquals(2, t.mMin.getText().length());

		// Widening the label by 20 shifts the day field right by 20; adjustLabelWidth then gives
		// every listed Tidpunkt one label width, including one built with no container.
		int x = t.mDag.getX();
		run(() -> t.setLabelWidth(t.getLabelWidth() + 20));
		assertEquals(x + 20, t.mDag.getX());
		Tidpunkt other = new Tidpunkt("Datum och tid", false, 0, 0, null, null, null, null);
		Tidpunkt.adjustLabelWidth(new Tidpunkt[] { t, other });
		assertEquals(t.getLabelWidth(), other.getLabelWidth());
		run(() -> t.doEnable(false));
		assertFalse(t.mDag.isEditable() || t.mMin.isEditable());
	}

	@Test
	void tidpunktShortcutsAndBounds() throws Exception {
		Tidpunkt t = tidpunkt(true, new Object());
		// Day-field letters: i and n give today, y the year's first day and e its last; n also
		// fills a two-digit hour.
		String year = date.today().substring(0, 4);
		type(t.mDag, "i");
		assertEquals(date.today(), t.getDate());
		run(() -> t.mDag.setText(""));
		type(t.mDag, "y");
		assertEquals(year + "-01-01", t.getDate());
		run(() -> t.mDag.setText(""));
		type(t.mDag, "e");
		assertEquals(year + "-12-31", t.getDate());
		run(() -> t.mDag.setText(""));
		type(t.mDag, "n");
		assertEquals(date.today(), t.getDate());
		assertEquals(2, t.mTim.getText().length());

		// Out-of-range input is dropped: typing 24 leaves the hour empty and 60 the minute, while
		// 23 and 59 are kept.
		run(() -> t.mTim.setText(""));
		type(t.mTim, "24");
		assertEquals("", t.mTim.getText());
		type(t.mTim, "23");
		assertEquals("23", t.mTim.getText());
		run(() -> t.mMin.setText(""));
		type(t.mMin, "60");
		assertEquals("", t.mMin.getText());
		type(t.mMin, "59");
		assertEquals("59", t.mMin.getText());

		// The size is noted before pressing C so that the first action C records can be read by
		// index, not as the last one.
		int before = UIActions.igelblade.size();
		key(t.mMin, KeyEvent.VK_C, 'C');
		assertEquals("", t.getDate() + t.mTim.getText() + t.mMin.getText());
		assertEquals(UIActions.ACTION.DATETIMECHANGED, UIActions.igelblade.get(before).action);

		// February 30 fails the date check, so the typed text is removed instead of kept.
		type(t.mDag, "20240230");
		assertEquals("", t.getDate(), "an impossible date is cleared");

		Object owner = new Object();
		// Without time fields makeTidpunktStr is just the date's eight digits; jumpToNext then
		// records SAVEDIRECT with the owner as source.
		Tidpunkt dateOnly = tidpunkt(false, owner);
		type(dateOnly.mDag, "t");
		assertEquals(UIActions.ACTION.DATETIMECHANGED, last().action);
		assertEquals(db.removeNonNumbers(date.today()), dateOnly.makeTidpunktStr());
		run(dateOnly::jumpToNext);
		assertEquals(UIActions.ACTION.SAVEDIRECT, last().action);
		assertSame(owner, last().o);
	}

	@Test
	void tidpunktStatics() {
		// Minutes from the second time to the first: 2024-02-29 08:00 to 2024-03-01 08:30 crosses
		// the leap day, giving 1440 + 30, in dashed or digits-only form; bare dates count whole
		// days.
		assertEquals(1440 + 30, Tidpunkt.timeDiff("2024-03-01 08:30", "2024-02-29 08:00"));
		assertEquals(1440 + 30, Tidpunkt.timeDiff("202403010830", "202402290800"));
		assertEquals(1440, Tidpunkt.timeDiff("2025-01-01", "2024-12-31"));
		// calcDiffInMin handles crossing midnight (23:50 to 00:10 is 20) but returns -1 when one
		// side has no time.
		assertEquals(20, Tidpunkt.calcDiffInMin("2010-01-02 00:10", "2010-01-01 23:50"));
		assertEquals(-1, Tidpunkt.calcDiffInMin("2010-01-02", "2010-01-01 23:50"));
		// compare gives -1 when the first time is later, 1 when it is earlier and 0 for an empty
		// first value; isLater is strict and false for an empty first value.
		assertEquals(-1, Tidpunkt.compare("2024-03-01 08:00", "2024-02-29 09:00"));
		assertEquals(1, Tidpunkt.compare("2024-02-29 08:00", "2024-02-29 09:00"));
		assertEquals(0, Tidpunkt.compare("", "2024-02-29"));
		assertTrue(Tidpunkt.isLater("2024-02-29 09:00", "2024-02-29 08:59"));
		assertFalse(Tidpunkt.isLater("2024-02-29 09:00", "2024-02-29 09:00"));
		assertFalse(Tidpunkt.isLater("", "2024-02-29 09:00"));
	}

	@Test
	void scrollPaneHandsOnToItsPanel() {
		// A Tab with no tabbed pane or owner can still be wrapped; the ScrollPane scrolls 16
		// pixels per step both ways and forwards enter, leave, menuItemSelected and close in
		// order.
		Tab tab = new Tab(null, null);
		ScrollPane sp = new ScrollPane(tab);
		assertEquals(16, sp.getVerticalScrollBar().getUnitIncrement());
		assertEquals(16, sp.getHorizontalScrollBar().getUnitIncrement());
		sp.enter();
		sp.leave();
		sp.menuItemSelected("Spara");
		sp.close();
		assertEquals(Arrays.asList("enter", "leave", "menu Spara", "close"), tab.calls);
		// A ScrollPane built without a panel must still close without throwing.
		new ScrollPane().close();
	}

	@Test
	void uiActionsAreAppendedInOrder() {
		Object owner = new Object(), child = new Object();
		// Counting from the current size keeps these checks independent of actions other tests
		// already appended to the shared list.
		int n = UIActions.igelblade.size();
		// Each overload appends one entry: owner and action alone leave child null, an Object
		// third argument becomes child, and a String third argument becomes spec1.
		new UIActions(owner, UIActions.ACTION.SAVEDIRECT);
		new UIActions(owner, UIActions.ACTION.TABCHANGED, child);
		new UIActions(owner, UIActions.ACTION.DATETIMECHANGED, "text");
		assertEquals(n + 3, UIActions.igelblade.size());
		UIActions a = UIActions.igelblade.get(n), b = UIActions.igelblade.get(n + 1), c = UIActions.igelblade.get(n + 2);
		assertTrue(a.o == owner && a.action == UIActions.ACTION.SAVEDIRECT && a.child == null);
		assertTrue(b.child == child && b.action == UIActions.ACTION.TABCHANGED);
		assertEquals("text", c.spec1);
	}
}

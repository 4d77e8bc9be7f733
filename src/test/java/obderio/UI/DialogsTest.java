/*
 * Tests modal dialogs and table cell editors. The code that opens a dialog runs on the test
 * thread, which stays blocked until the dialog closes. Meanwhile a helper thread started by
 * meanwhile finds the dialog, types into it and closes it. Each check pairs meanwhile with
 * steps.done(), which joins that thread and rethrows any assertion it hit, so failures inside a
 * dialog surface in the test. closeWindows disposes every window so that a dialog left open cannot
 * satisfy the window search of a later check.
 */
package obderio.UI;

import static obderio.UI.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obderio.date;
import obderio.db;
import obderio.lang;
import obderio.siths;

/** The modal dialogs, driven from another thread while the caller waits, and the cell editors. */
class DialogsTest {

	/**
	 * Also called directly inside dateCellEditor between cases, because await and answer scan
	 * every open window and a leftover one could be picked up.
	 */
	@AfterEach
	void closeWindows() throws Exception {
		run(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}

	/** Opens a Password dialog, types "hemligt" and ends it with the given step. */
	static String password(ThrowingStep end) throws Throwable {
		// The helper must start before the dialog is built, because the call below holds this
		// thread until the dialog closes; await polls until the dialog appears.
		Steps steps = meanwhile(() -> {
			Password d = await(Password.class);
			JPasswordField pw = all(d, JPasswordField.class).get(0);
			type(pw, "hemligt");
			end.run(d, pw);
		});
		// This thread waits in this line while the modal dialog is open, so getData is read only
		// after the helper has closed it.
		String got = new Password().getData();
		steps.done();
		return got;
	}

	/**
	 * Lets a closing step throw the checked exceptions of run and key, and hands it the dialog and
	 * the field that was typed into.
	 */
	interface ThrowingStep {
		void run(java.awt.Container dialog, java.awt.Component field) throws Exception;
	}

	@Test
	void password() throws Throwable {
		// OK and Enter return the typed text, while the second button and Escape both return the
		// marker CLOSE instead of the text.
		assertEquals("hemligt", password((d, f) -> run(button(d, "OK")::doClick)));
		assertEquals("hemligt", password((d, f) -> key(f, KeyEvent.VK_ENTER, '\n')));
		assertEquals("CLOSE", password((d, f) -> run(all(d, JButton.class).get(1)::doClick)));
		assertEquals("CLOSE", password((d, f) -> key(f, KeyEvent.VK_ESCAPE, (char) 27)));
	}

	/** Opens a SetDateTimeDialog on data, checks the fields shown and ends it with the given step. */
	static String dateTimeDialog(String data, String shown, ThrowingStep end) throws Throwable {
		Steps steps = meanwhile(() -> {
			SetDateTimeDialog d = await(SetDateTimeDialog.class);
			assertEquals("Välj tid", d.getTitle());
			List<JTextField> f = all(d, JTextField.class);
			if (shown != null)
				assertEquals(shown, f.get(0).getText() + " " + f.get(1).getText() + ":" + f.get(2).getText());
			end.run(d, f.get(0));
		});
		String got = new SetDateTimeDialog("Välj tid", data).getData();
		steps.done();
		return got;
	}

	@Test
	void dateTimeDialog() throws Throwable {
		String save = lang.get(lang.SAVE), clear = lang.get(lang.CLEAR);
		// Saving appends seconds and a fraction, so 2024-02-29 08:30 comes back as 2024-02-29
		// 08:30:00.0; the leap day checks that 29 February 2024 is accepted.
		assertEquals("2024-02-29 08:30:00.0",
				dateTimeDialog("2024-02-29 08:30", "2024-02-29 08:30", (d, f) -> run(button(d, save)::doClick)));
		// The compact form 202402290830 fills the same fields, and Enter saves just like the
		// button.
		assertEquals("2024-02-29 08:30:00.0",
				dateTimeDialog("202402290830", "2024-02-29 08:30", (d, f) -> key(f, KeyEvent.VK_ENTER, '\n')));
		// Escape hands back the input string unchanged, without the added seconds.
		assertEquals("2024-02-29 08:30",
				dateTimeDialog("2024-02-29 08:30", "2024-02-29 08:30", (d, f) -> key(f, KeyEvent.VK_ESCAPE, (char) 27)));
		// Clear empties all three fields, and saving them empty yields an empty string.
		assertEquals("", dateTimeDialog("2024-02-29 08:30", "2024-02-29 08:30", (d, f) -> {
			run(button(d, clear)::doClick);
			List<JTextField> fields = all(d, JTextField.class);
			assertEquals("", fields.get(0).getText() + fields.get(1).getText() + fields.get(2).getText());
			run(button(d, save)::doClick);
		}));
		// With no data the date field starts at today; only the first ten characters, the date
		// part, are compared, since the time keeps moving.
		String now = dateTimeDialog(null, null, (d, f) -> {
			assertEquals(date.today(), ((JTextField) f).getText());
			run(button(d, save)::doClick);
		}).substring(0, 10);
		assertEquals(date.today(), now);
	}

	@Test
	void messages() throws Throwable {
		// db.message blocks in a message box, so the helper reads its text and presses its first
		// button.
		Steps steps = meanwhile(() -> assertEquals("Sparat", answer(0)));
		db.message("Sparat");
		steps.done();

		// With a parent frame, the frame is expected to be hidden while the message shows and to
		// be visible again afterwards.
		JFrame frame = new JFrame();
		run(() -> frame.setVisible(true));
		steps = meanwhile(() -> {
			await(javax.swing.JDialog.class);
			assertFalse(frame.isVisible(), "the window is hidden while the message shows");
			assertEquals("Klart", answer(0));
		});
		db.message("Klart", frame);
		steps.done();
		assertTrue(frame.isVisible());

		// gotERROR is expected to show this text in a message box and then return true.
		steps = meanwhile(() -> assertEquals("System.Data.SqlClient.SqlException: x", answer(0)));
		assertTrue(db.gotERROR("System.Data.SqlClient.SqlException: x"));
		steps.done();
	}

	@Test
	void fieldChecks() throws Throwable {
		// tf holds a date written with spaces, next starts read-only, h holds a non-number and m
		// an out-of-range minute.
		JTextField tf = new JTextField("2024 02 29"), next = new JTextField(), h = new JTextField("2x5"), m = new JTextField("61");
		next.setEditable(false);
		// A valid date is rewritten to yyyy-MM-dd, and the following field is made editable.
		assertTrue(db.checkDateInput(tf, next));
		assertEquals("2024-02-29", tf.getText());
		assertTrue(next.isEditable());
		tf.setText("20240230");
		// 30 February does not exist, so the check fails and clears the field.
		assertFalse(db.checkDateInput(tf, null));
		assertEquals("", tf.getText());
		tf.setText("2024");
		// A bare year also fails, but unlike an impossible date it is left as typed.
		assertFalse(db.checkDateInput(tf, null));
		assertEquals("2024", tf.getText());
		db.checkTimInput(h, null);
		db.checkMinInput(m);
		assertEquals("", h.getText() + m.getText());
		h.setText("8");
		m.setText("59");
		db.checkTimInput(h, null);
		db.checkMinInput(m);
		// The hour is padded to two digits and seconds with milliseconds are added, so 8 and 59
		// give 08:59:00.000; an impossible date gives an empty string instead.
		assertEquals("2024-02-29 08:59:00.000", db.makeTidpunkt(new JTextField("2024-02-29"), h, m));
		assertEquals("", db.makeTidpunkt(new JTextField("2024-02-30"), h, m));

		h.setText("23");
		m.setText("60");
		// In the date class, minute 60 is rejected and cleared, hour 23 is kept and 07 passes.
		date.checkTimInput(h, null);
		assertFalse(date.checkMinInput(m));
		assertEquals("23", h.getText() + m.getText());
		m.setText("07");
		assertTrue(date.checkMinInput(m));

		// A year in another century asks for confirmation: button 1 clears the field and returns
		// false, while button 0 accepts the date and formats it.
		tf.setText("18990101");
		Steps steps = meanwhile(() -> assertEquals("Kontrollera sekel - är det korrekt?", answer(1)));
		assertFalse(date.checkDateInput(tf, null, true), "No clears an unusual century");
		steps.done();
		assertEquals("", tf.getText());
		tf.setText("18990101");
		steps = meanwhile(() -> answer(0));
		assertTrue(date.checkDateInput(tf, null, true));
		steps.done();
		assertEquals("1899-01-01", tf.getText());
		// An impossible date fails here without a question, which is why no helper thread is
		// started.
		tf.setText("20240230");
		assertFalse(date.checkDateInput(tf, null, true));
		assertEquals("", tf.getText());
	}

	/** A one-row table in a window, its cell (0,0) being edited. */
	static JTable editing(String value, Function<JTable, TableCellEditor> editor) throws Exception {
		// Built on the event thread; the frame must be visible so that the editor can take the
		// focus that key events need.
		return edt(() -> {
			JTable t = new JTable(new DefaultTableModel(new Object[][] { { value, "x" } }, new String[] { "Datum", "Annat" }));
			t.getColumnModel().getColumn(0).setCellEditor(editor.apply(t));
			JFrame frame = new JFrame();
			frame.add(new JScrollPane(t));
			frame.setSize(300, 100);
			frame.setVisible(true);
			t.changeSelection(0, 0, false, false);
			t.editCellAt(0, 0);
			return t;
		});
	}

	@Test
	void dateCellEditor() throws Exception {
		JTable t = editing("", table -> new DateCellEditor(table, null));
		// Eight digits are enough: the value is stored formatted and editing ends without Enter.
		type(t.getEditorComponent(), "20240229");
		assertEquals("2024-02-29", t.getValueAt(0, 0));
		assertFalse(t.isEditing());
		closeWindows();

		t = editing("", table -> new DateCellEditor(table, null));
		type(t.getEditorComponent(), "20240230");
		assertEquals("", t.getValueAt(0, 0), "an impossible date is blanked");
		closeWindows();

		// A second row is added and edited, then the focus moves from its editor to the table;
		// that row is blanked while row 0 keeps its date.
		JTable two = editing("2024-02-29", table -> new DateCellEditor(table, null));
		run(() -> {
			((DefaultTableModel) two.getModel()).addRow(new Object[] { "x", "y" });
			two.editCellAt(1, 0);
		});
		focus(two.getEditorComponent());
		focus(two);
		assertEquals("", two.getValueAt(1, 0), "leaving a cell without a date blanks it");
		assertEquals("2024-02-29", two.getValueAt(0, 0));
	}

	@Test
	void dateTimeChooserEditor() throws Throwable {
		// A plain object, so that assertSame can prove the editor passes this exact owner on to
		// the recorded action.
		Object owner = new Object();
		JTable t = editing("2024-02-29 08:30", table -> new DateTimeChooserEditor(Color.WHITE, table, owner));
		// Clicking the editor button opens the dialog modally; the helper changes the minute from
		// 30 to 45 and saves.
		Steps steps = meanwhile(() -> {
			SetDateTimeDialog d = await(SetDateTimeDialog.class);
			JTextField min = all(d, JTextField.class).get(2);
			// Emptied first, because type appends to the text already there.
			run(() -> min.setText(""));
			type(min, "45");
			run(button(d, lang.get(lang.SAVE))::doClick);
		});
		run(((JButton) t.getEditorComponent())::doClick);
		steps.done();
		assertEquals("2024-02-29 08:45:00.0", t.getValueAt(0, 0));
		// The last entry in UIActions.igelblade must be a SAVEDIRECT action carrying owner.
		UIActions last = UIActions.igelblade.get(UIActions.igelblade.size() - 1);
		assertEquals(UIActions.ACTION.SAVEDIRECT, last.action);
		assertSame(owner, last.o);
	}

	@Test
	void sithsWithoutTheModuleShowsAMessage(@TempDir Path home) throws Throwable {
		// Reloads siths from its own code location through a loader whose parent is the platform
		// loader, so other classpath resources are not visible.
		URL classes = siths.class.getProtectionDomain().getCodeSource().getLocation();
		String was = System.getProperty("user.home");
		// user.home points at an empty temporary directory for the call and is restored in
		// finally.
		System.setProperty("user.home", home.toString());
		try (URLClassLoader bare = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
			Class<?> s = bare.loadClass("obderio.siths");
			assertNull(s.getResource("/res/iidp11_S.dll"));
			Steps steps = meanwhile(() -> assertTrue(answer(0).contains("Exception")));
			// Called by reflection, since the class comes from the separate loader; it returns
			// null after showing a message that mentions an exception.
			assertNull(s.getMethod("pkcs11_load_dll", boolean.class).invoke(null, true));
			steps.done();
		} finally {
			System.setProperty("user.home", was);
		}
	}
}

/*
 * Drives Swing from tests. edt and run execute code on the event dispatch thread and bring its
 * result or exception back. await and answer poll the open windows from a background thread.
 * meanwhile starts that thread to drive a modal dialog the test thread is blocked on, and records
 * its failure in Steps. On failure it disposes all windows so the blocked caller returns, and done
 * then joins the thread and rethrows the failure.
 */
package obderio.UI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives Swing for the tests: finds showing windows and components, types and clicks on the event thread. */
public class Gui {

	/**
	 * Exceptions thrown by c are caught on the event thread and rethrown here unchanged; an Error
	 * such as AssertionError is not caught and reaches the caller wrapped by invokeAndWait. Must
	 * not be called on the event thread itself, where invokeAndWait throws.
	 */
	public static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> e = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception ex) {
				e.set(ex);
			}
		});
		if (e.get() != null)
			throw e.get();
		return r.get();
	}

	public static void run(Runnable r) throws Exception {
		edt(() -> {
			r.run();
			return null;
		});
	}

	/** Waits until a window of this type shows, and returns it. */
	public static <T extends Window> T await(Class<T> type) throws Exception {
		// 200 polls at 50 ms give a window about ten seconds to show.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " showed");
	}

	/** Runs the steps on another thread while the caller blocks in a modal dialog. */
	public static Steps meanwhile(ThrowingRunnable steps) {
		Steps s = new Steps();
		s.thread = new Thread(() -> {
			try {
				steps.run();
				// Once the steps end, the dialog has up to 100 times 50 ms, about five seconds, to
				// close before it counts as stuck.
				for (int i = 0; i < 100 && modalShowing(); i++)
					Thread.sleep(50);
				if (modalShowing())
					throw new AssertionError("the dialog stayed open");
			} catch (Throwable e) {
				// Disposing every window releases the test thread blocked in the modal call, so
				// done can report the failure instead of the test hanging.
				s.failure = e;
				for (Window w : Window.getWindows())
					SwingUtilities.invokeLater(w::dispose);
			}
		});
		s.thread.start();
		return s;
	}

	static boolean modalShowing() {
		for (Window w : Window.getWindows())
			if (w instanceof java.awt.Dialog && ((java.awt.Dialog) w).isModal() && w.isShowing())
				return true;
		return false;
	}

	public interface ThrowingRunnable {
		void run() throws Exception;
	}

	public static class Steps {
		Thread thread;
		/**
		 * Volatile because the helper thread writes it and done reads it, even after a join that
		 * timed out.
		 */
		volatile Throwable failure;

		/** Waits for the steps to end and rethrows what failed in them. */
		public void done() throws Throwable {
			// Waits at most 15 seconds; if the thread is still running then, done returns quietly
			// unless a failure was already recorded.
			thread.join(15000);
			if (failure != null)
				throw failure;
		}
	}

	/** The components of this type inside c, in order. */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		// Depth-first, so each component comes before its children; index lookups such as get(2)
		// on dialog fields rely on this order.
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, type));
		}
		return found;
	}

	/**
	 * Returns the first button whose label equals text exactly.
	 */
	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Presses, types and releases each char on c, as a keyboard does. */
	public static void type(Component c, String s) throws Exception {
		for (char ch : s.toCharArray())
			key(c, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
	}

	public static void focus(Component c) throws Exception {
		// Retries requestFocus up to 100 times, 20 ms apart, since focus arrives asynchronously;
		// it returns without error if focus never comes.
		for (int i = 0; i < 100 && !edt(c::isFocusOwner); i++) {
			run(c::requestFocus);
			Thread.sleep(20);
		}
	}

	/** Key events go to the focus owner, so c takes the focus first. */
	public static void key(Component c, int code, char ch) throws Exception {
		focus(c);
		run(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, t, 0, code, ch));
			// KEY_TYPED carries the char, so it is skipped for keys that have none.
			if (ch != KeyEvent.CHAR_UNDEFINED)
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, ch));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, t, 0, code, ch));
		});
	}

	/** Waits for a JOptionPane dialog, returns its message and presses its button number n. */
	public static String answer(int n) throws Exception {
		JOptionPane pane = null;
		// Polls for about ten seconds, and the first showing window that contains a JOptionPane
		// wins.
		for (int i = 0; i < 200 && pane == null; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && !all((Container) w, JOptionPane.class).isEmpty())
					pane = all((Container) w, JOptionPane.class).get(0);
		if (pane == null)
			throw new AssertionError("no message showed");
		// The message is read before the click, because the click closes the pane.
		String msg = String.valueOf(pane.getMessage());
		// n counts the pane's JButtons in order, so 0 is the first button and 1 the second.
		AbstractButton b = all(pane, javax.swing.JButton.class).get(n);
		run(b::doClick);
		return msg;
	}
}

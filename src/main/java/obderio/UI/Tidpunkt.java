/*
 * A labelled Swing panel for entering a date, with optional hour and minute fields, plus static
 * helpers that compare and subtract date-time strings. The constructor builds the fields, and key
 * releases in them validate or expand the input and report changes to the parent through
 * UIActions. The panel can load values from date-time strings and build date-time strings from its
 * fields, including SQL SET fragments when a value has changed. setLabelWidth and adjustLabelWidth
 * line up several panels by moving their fields together.
 */
package obderio.UI;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JTextField;

import obderio.date;
import obderio.db;
import obderio.gui;
import obderio.lang;

public class Tidpunkt extends Panel implements KeyListener {
	/* Globals, arguments */

	private static final long serialVersionUID = 6734690214675547301L;

	public final static int minutesInDay = 60 * 24;

	/**
	 * Owner passed to every UIActions event this panel raises; when null, jumpToNext raises no
	 * save event.
	 */
	Object par = null;

	public JTextField mDag, mTim, mMin;

	/**
	 * Field that gets focus after the date field when the panel has no time fields.
	 */
	public JTextField mNext = null;

	private JLabel mText, mKolon;

	private String mLabel = "";

	private Font mF = new Font("Verdana", Font.PLAIN, 9);

	boolean mIncludeTime;

	/**
	 * Total panel width, grown or shrunk by setLabelWidth and reapplied with the fixed height of
	 * 18.
	 */
	int mW;

	/**
	 * 
	 * @param label
	 *            Must be set
	 * @param inclTid
	 *            Must be set
	 * @param x
	 *            Must be set
	 * @param y
	 *            Must be set
	 * @param cont
	 *            Can be null, container to add this to
	 * @param f
	 *            Can be null, then mF is left alone
	 * @param array
	 *            Can be null
	 */

	public Tidpunkt(String label, boolean inclTid, int x, int y, Container cont, Font f, ArrayList<Tidpunkt> array, Object parent) {
		par = parent;
		// The time flag, font and label must be stored before makeGUI, which reads all three to
		// build and size the fields.
		mIncludeTime = inclTid;
		if (f != null)
			mF = f;
		mLabel = label;
		setLayout(null);
		makeGUI();
		setLocation(x, y);
		if (cont != null)
			cont.add(this);
		if (array != null) {
			array.add(this);
		}
	}

	public void setNext(JTextField tf) {
		mNext = tf;
	}

	private void tidpChanged() {
		new UIActions(par, UIActions.ACTION.DATETIMECHANGED, this);
	}

	public int getLabelWidth() {
		return mText.getWidth();
	}

	public void setLabelWidth(int x) {
		// All fields move right by the width change so they stay the same distance from the label;
		// a negative diff moves them left.
		int diff = x - mText.getWidth();
		mText.setSize(x, mText.getHeight());
		mDag.setLocation(mDag.getX() + diff, mDag.getY());
		if (mIncludeTime) {
			mKolon.setLocation(mKolon.getX() + diff, mKolon.getY());
			mTim.setLocation(mTim.getX() + diff, mTim.getY());
			mMin.setLocation(mMin.getX() + diff, mMin.getY());
		}
		mW += diff;
		setSize(mW, 18);
	}

	/**
	 * Two passes: find the widest label, then give every panel that width. For example, labels 40
	 * and 60 wide both become 60, and the first panel's fields move 20 pixels right. An empty
	 * array does nothing.
	 */
	public static void adjustLabelWidth(Tidpunkt[] tpArray) {
		int w = 0, x;
		for (int i = 0; i < tpArray.length; i++) {
			x = tpArray[i].mText.getWidth();
			if (x > w)
				w = x;
		}
		for (int i = 0; i < tpArray.length; i++)
			tpArray[i].setLabelWidth(w);
	}

	/**
	 * Takes dates in 'yyyy-mm-dd' and time as 'hh:mm'
	 * 
	 * @param date
	 * @param time
	 */
	public void showData(String date, String time) {
		// A date shorter than 8 characters clears the field; for time 'hh:mm', "09:30" gives hour
		// "09" and minute "30", while a 2 to 4 character time fills only the hour.
		mDag.setText(date.length() >= 8 ? db.formatDate(date, 1) : "");
		if (!mIncludeTime)
			return;
		mTim.setText(time.length() >= 2 ? time.substring(0, 2) : "");
		mMin.setText(time.length() >= 5 ? time.substring(3, 5) : "");
	}

	/**
	 * Takes a date-time as 'yyyymmddhhmm' (non-digits are ignored)
	 * 
	 * @param datetime
	 */
	public void showData(String datetime) {
		// Only the digits are kept, so separators may be anything; 8 to 9 digits fill the date and
		// clear both time fields.
		datetime = db.removeNonNumbers(datetime);
		int len = datetime.length();
		mDag.setText(len >= 8 ? db.formatDate(datetime.substring(0, 8), 1) : "");
		if (mTim != null)
			mTim.setText(len >= 10 ? datetime.substring(8, 10) : "");
		if (mMin != null)
			mMin.setText(len >= 12 ? datetime.substring(10, 12) : "");
	}

	public void showToday() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		String dateStr = dateFormat.format(cal.getTime());
		// The empty time passed to showData clears the hour and minute fields.
		dateStr = db.removeNonNumbers(dateStr).substring(0, 8);
		showData(dateStr, "");
	}

	public static int timeDiff(String t1, String t2) {
		// Takes two tine-strings, 'yyyy-mm-dd hh-mm' or 'yyyymmddhhmm' and
		// subtract
		// Returns an int, number of minutes
		int minuteDiff = 0;
		// Whole days are turned into minutes first; the time part, when both sides have one, only
		// adds the difference within the day.
		int dayDiff = db.dateToInt(t1) - db.dateToInt(t2);
		dayDiff *= minutesInDay; // convert to minutes

		// Minutes in days are eqal, add diff in time
		int pos = t1.indexOf(' ');
		if (pos > 0)
			t1 = db.removeNonNumbers(t1.substring(pos + 1));
		else if (t1.length() > 8) // 'yyyymmddhhmm'
			t1 = t1.substring(8);
		// Minutes are added only when both sides have at least four digits after the space, or
		// after the eight date digits; otherwise the result is whole days only.
		if (t1.length() > 3) {
			pos = t2.indexOf(' ');
			if (pos > 0)
				t2 = db.removeNonNumbers(t2.substring(pos + 1));
			else if (t2.length() > 8)
				t2 = t2.substring(8);
			if (t2.length() > 3) {
				// The first four time digits are read as hhmm; for example, 1030 minus 0915 gives
				// 630 - 555 = 75 minutes.
				int minutes1 = Integer.parseInt(t1.substring(0, 2)) * 60;
				minutes1 += Integer.parseInt(t1.substring(2, 4));
				int minutes2 = Integer.parseInt(t2.substring(0, 2)) * 60;
				minutes2 += Integer.parseInt(t2.substring(2, 4));
				minuteDiff = minutes1 - minutes2;
			}
		}

		return dayDiff + minuteDiff;
	}

	public void showNow() {
		// Fetch now-time
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		String dateStr = dateFormat.format(cal.getTime());
		dateStr = db.removeNonNumbers(dateStr).substring(0, 8);
		// HOUR_OF_DAY is 0 to 23 and is padded to two digits, so 7 becomes "07".
		String hourStr = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		if (hourStr.length() == 1)
			hourStr = "0" + hourStr;
		String minuteStr = String.valueOf(cal.get(Calendar.MINUTE));
		if (minuteStr.length() == 1)
			minuteStr = "0" + minuteStr;
		// setta now-time
		showData(dateStr, hourStr + ":" + minuteStr);
	}

	/***
	 * Compares two date-times
	 * 
	 * @param date1
	 * @param date2
	 * @return -1 if date1 is later than date2, 1 otherwise, and 0 if either is
	 *         null or empty or both are equal
	 */
	public static int compare(String date1, String date2) {
		String str1 = "";
		String str2 = "";
		int d1, d2 = 0, t1, t2;
		if ((date1 == null) || (date1.length() == 0))
			return 0;
		if ((date2 == null) || (date2.length() == 0))
			return 0;
		if (date1.equals(date2))
			return 0;

		// Compare dates first
		d1 = -1;
		// Only strings of at least 10 characters are parsed as a date; shorter ones keep the fixed
		// default.
		if (date1.length() >= 10)
			d1 = date.dateToInt(date1);
		d2 = 1;
		if (date2.length() >= 10)
			d2 = date.dateToInt(date2);

		if (d1 > d2)
			return -1;
		if (d1 < d2)
			return 1;

		// Compare times
		if (date1.length() > 10)
			str1 = db.removeNonNumbers(date1.substring(10));
		if (date2.length() > 10)
			str2 = db.removeNonNumbers(date2.substring(10));
		t1 = 0;
		if (str1.length() > 0)
			t1 = Integer.parseInt(str1);
		t2 = 0;
		if (str2.length() > 0)
			t2 = Integer.parseInt(str2);
		if (t1 > t2)
			return -1;
		return 1;
	}// compare

	/**
	 * Unlike dimGUI, each optional part is checked for null, so this also works on a panel without
	 * time fields.
	 */
	public void doEnable(boolean b) {
		if (mText != null)
			mText.setEnabled(b);
		if (mKolon != null)
			mKolon.setEnabled(b);
		mDag.setEditable(b);
		if (mTim != null)
			mTim.setEditable(b);
		if (mMin != null)
			mMin.setEditable(b);
	}

	public void focusDag() {
		mDag.requestFocusInWindow();
	}

	public void focusTim() {
		mTim.requestFocusInWindow();
	}

	public void focusMin() {
		mMin.requestFocusInWindow();
	}

	public String getDate() {
		return mDag.getText();
	}

	public int getDateInt() {
		return date.dateToInt(mDag.getText());
	}

	/**
	 * Minutes since midnight; an empty field counts as zero, so "08" and "45" give 525. The time
	 * fields must exist.
	 */
	public int getTimeInt() {
		// Returns time in minutes
		int t;
		String ps = db.removeNonNumbers(mTim.getText());
		if (ps.length() == 0)
			ps = "0";
		t = 60 * Integer.parseInt(ps);
		ps = db.removeNonNumbers(mMin.getText());
		if (ps.length() == 0)
			ps = "0";
		t += Integer.parseInt(ps);
		return t;
	}

	public static int calcDiffInMin(String t1, String t2) {
		// 'yyyy-mm-dd hh:mm' ==> minuter
		// Returns -1 if format is odd
		int day1, day2;
		int min1, min2;

		t1 = db.removeNonNumbers(t1);
		t2 = db.removeNonNumbers(t2);
		// Either value with fewer than 12 digits gives -1.
		if ((t1.length() < 12) || (t2.length() < 12))
			return -1;

		// Day
		day1 = date.dateToInt(t1.substring(0, 8));
		day2 = date.dateToInt(t2.substring(0, 8));

		// Time
		min1 = 60 * Integer.parseInt(t1.substring(8, 10));
		min1 += Integer.parseInt(t1.substring(10, 12));
		min2 = 60 * Integer.parseInt(t2.substring(8, 10));
		min2 += Integer.parseInt(t2.substring(10, 12));
		int minDiff;
		// When the second time of day is later, one day is borrowed. For example, 01:00 on the
		// next day minus 23:00 gives 1440 + 60 - 1380 = 120 minutes, and the day difference of 1
		// drops to 0.
		if (min2 > min1)
			minDiff = minutesInDay + min1 - min2;
		else
			// 1440 minuter per dygn
			minDiff = min1 - min2;

		// Days
		int dayDiff = day1 - day2;
		if (min2 > min1)
			dayDiff--;

		// Book it in !!
		minDiff += minutesInDay * dayDiff;

		return minDiff;
	}

	public void jumpToNext() {

		// With time fields the hour field is next; otherwise focus goes to mNext, and with
		// neither, the parent is asked to save.
		if (mIncludeTime) {
			mTim.requestFocusInWindow();
		} else {
			if (mNext != null) {
				mNext.requestFocusInWindow();
			} else {
				if (par != null) {
					new UIActions(par, UIActions.ACTION.SAVEDIRECT);
				}
			}
		}
	}

	public String makeTidpunktStr() {
		// 'yyyy-mm-dd' ==> 'yyyy-mm-dd hh:mm:00.0' (or digits only without time)
		String str, dateText, digits;
		dateText = mDag.getText();

		// Extract numbers
		digits = db.removeNonNumbers(dateText);
		if (digits.equals(""))
			return "";

		// Make full date-time
		if ((digits.length() >= 8) && db.testDate(digits)) {
			// Without time fields the date comes back as digits only; with them, the raw field
			// text is kept and a padded time is added, so hour "8" and empty minute give "
			// 08:00:00.0".
			if (!mIncludeTime)
				return digits;
			str = mTim.getText();
			if (str.length() == 0)
				str = "00";
			else if (str.length() == 1)
				str = "0" + str;
			dateText += " " + str;
			str = mMin.getText();
			if (str.length() == 0)
				str = "00";
			else if (str.length() == 1)
				str = "0" + str;
			dateText += ":" + str + ":00.0";
			return dateText;
		}

		// A non-empty date that fails db.testDate shows an error message and yields an empty
		// string.
		db.message(lang.get(lang.BAD_DATE));

		return "";

	}// makeTidpunktStr

	public String testTidpunktUpdate(String sets, String datData, String tidData, String col) {
		String newDigits = makeTidpunktStr();
		// Compare original
		String oTxt = datData;
		// The stored value is rebuilt as formatted date plus time, using "00:00" when the time is
		// missing, so it can be compared with the first 16 characters of the new string.
		if (!oTxt.equals("")) {
			oTxt = db.formatDate(oTxt, 1);
			String tidTxt = tidData;
			if (tidTxt.equals(""))
				tidTxt = "00:00";
			oTxt += " " + tidTxt;
		}

		String shown;
		// A date-only panel returns 8 digits, which is shorter than 16, so this compares an empty
		// string.
		if (newDigits.length() < 16)
			shown = "";
		else
			shown = newDigits.substring(0, 16);
		if (!shown.equals(oTxt)) {
			// Fragments are joined with ", " after any earlier ones; an empty field writes null,
			// and single quotes are doubled inside the literal.
			if (sets.length() > 0)
				sets += ", ";
			if (newDigits.length() == 0)
				sets += col + "=null";
			else
				sets += col + "='" + newDigits.replace("'", "''") + "'";
		}
		return sets;
	}

	// Compares with old data and box data and adds to update-string if changed
	public String testTidpunktUpdate(String sets, String oData, String col) {
		String newDigits;
		String newVal = makeTidpunktStr();
		// 2010-01-01 00:00:00.0
		// 0123456789012345
		newDigits = db.removeNonNumbers(newVal);
		// Both sides are cut to yyyymmddhhmm, so seconds or fractions in either never count as a
		// change.
		if (newDigits.length() > 12)
			newDigits = newDigits.substring(0, 12); // year, month, day, hour
													// and minutes
		String oldVal;
		if (oData != null)
			oldVal = db.removeNonNumbers(oData);
		else
			oldVal = "";
		if (oldVal.length() > 12)
			oldVal = oldVal.substring(0, 12);
		if (!oldVal.equals(newDigits)) {
			if (sets.length() > 0)
				sets += ", ";
			if (newVal.length() == 0)
				sets += col + "=null";
			else
				sets += col + "='" + newVal.replace("'", "''") + "'";
		}
		return sets;
	}// testTidpunktUpdate

	// Compares with old data and box data and adds to update-string if changed
	public String testDateUpdate(String sets, String oData, String col) {
		String newVal = makeTidpunktStr();
		// yyyymmdd
		// 01234567
		String newDigits = db.removeNonNumbers(newVal); // Extract only digits
		// Only yyyymmdd is compared and written; digits need no quote escaping.
		if (newDigits.length() > 8)
			newDigits = newDigits.substring(0, 8); // year, month and day
		String oldVal;
		if (oData != null)
			oldVal = db.removeNonNumbers(oData);
		else
			oldVal = "";
		if (oldVal.length() > 8)
			oldVal = oldVal.substring(0, 8);
		if (!oldVal.equals(newDigits)) {
			if (sets.length() > 0)
				sets += ", ";
			if (newDigits.length() == 0)
				sets += col + "=null";
			else
				sets += col + "='" + newDigits + "'";
		}
		return sets;
	}// testDateUpdate

	public boolean testIfCorrectData() {
		String str;
		// Date
		String ps = mDag.getText();
		if (!db.testDate(ps))
			return false;

		if (!mIncludeTime)
			return true;

		// Hour
		str = db.removeNonNumbers(mTim.getText());
		// Hour and minute must each have exactly two digits, within 00 to 23 and 00 to 59.
		if (str.length() != 2)
			return false;
		int hour = Integer.parseInt(str);
		if ((hour < 0) || (hour > 23))
			return false;

		// Minute
		str = db.removeNonNumbers(mMin.getText());
		if (str.length() != 2)
			return false;
		hour = Integer.parseInt(str);
		if ((hour < 0) || (hour > 59))
			return false;

		return true;// allt OK
	}

	/**
	 * Strictly later only; equal values return false. Both values need at least 12 digits once
	 * separators are removed, or substring throws.
	 */
	public static boolean isLater(String t1, String t2) {
		if (t1.length() == 0)
			return false;
		if (t2.length() == 0)
			return false;

		// Keep digits only: 'yyyymmddhhmm'
		t1 = db.removeNonNumbers(t1);
		t2 = db.removeNonNumbers(t2);

		// Compare dates
		if (Integer.parseInt(t1.substring(0, 8)) < Integer.parseInt(t2.substring(0, 8)))
			return false;
		if (Integer.parseInt(t1.substring(0, 8)) > Integer.parseInt(t2.substring(0, 8)))
			return true;

		// Dates are equal
		if (Integer.parseInt(t1.substring(8, 12)) < Integer.parseInt(t2.substring(8, 12)))
			return false;
		if (Integer.parseInt(t1.substring(8, 12)) > Integer.parseInt(t2.substring(8, 12)))
			return true;

		// Times are equal
		return false;
	}

	@Override
	public void makeGUI() {
		// Layout from the left: label, a 5 pixel gap, an 80 pixel date field, then (with time) a 5
		// pixel gap, a 22 pixel hour field, the colon, a 1 pixel gap and a 22 pixel minute field.
		int x = 0;
		mText = gui.makeJLabel(mLabel, x, 0, -1, 18, mF, false, this, null);
		x += mText.getWidth() + 5;
		mDag = gui.makeJTextField(x, 0, 80, 18, mF, false, this, this, null);
		if (mIncludeTime) {
			x += 85;
			mTim = gui.makeJTextField(x, 0, 22, 18, mF, false, this, this, null);
			x += 22;
			mKolon = gui.makeJLabel(":", x, 0, -1, 18, new Font("Verdana", Font.PLAIN, 12), false, this, null);
			x += mKolon.getWidth() + 1;
			mMin = gui.makeJTextField(x, 0, 22, 18, mF, false, this, this, null);
			x += 22;

			mW = x;
		} else
			mW = x + 80;
		setSize(mW, 18);
	}// makeGUI

	@Override
	public void dimGUI(boolean dim) {
		mText.setEnabled(!dim);
		mDag.setEditable(!dim);
		if (mIncludeTime) {
			mTim.setEditable(!dim);
			mMin.setEditable(!dim);
			mKolon.setEnabled(!dim);
		}
	}

	@Override
	public void clearGUI() {
		mDag.setText("");
		if (mIncludeTime) {
			mTim.setText("");
			mMin.setText("");
		}
		// Focus returns to the date field so typing can start again straight away.
		mDag.requestFocusInWindow();
	}

	/**
	 * Only the label is greyed; the fields stay editable.
	 */
	public void doDim(boolean dim) {
		mText.setEnabled(!dim);
	}

	public static String getText2(int code) {
		switch (code) {
		// Code 1 gives the English message; any other code gives an empty string.
		case 1:
			if ("WWW".equals("SWE"))
				return "Felaktigt datum";
			return "Illegal date formate";
		}
		return "";
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Releasing C in any of the panel's fields clears all of them and reports the change.
		if (e.getKeyCode() == KeyEvent.VK_C) {
			mDag.setText("");
			if (mIncludeTime) {
				mTim.setText("");
				mMin.setText("");
			}
			mDag.requestFocusInWindow();
			tidpChanged();
		}
		// DAG
		else if (e.getSource() == mDag) {
			boolean ok = true;
			String today = date.today();
			String text = mDag.getText();
			// Single-letter shortcuts: i or t give today, y the first day of this year, e the last
			// day, n the current date and time; any other text goes through date.checkDateInput.
			if ((text.equals("i")) || (text.equals("t"))) {
				mDag.setText(today);
			} else if (text.equals("y")) {// yearbeginning
				mDag.setText(today.substring(0, 4) + "-01-01");
			} else if (text.equals("e")) {// yearend
				mDag.setText(today.substring(0, 4) + "-12-31");
			} else if (text.equals("n")) {// tidpunkt
				showNow();
			} else {
				ok = date.checkDateInput(mDag, null, true);
			}
			if (ok) { // data ok => gå rätt
				if (mIncludeTime) {
					jumpToNext();
				}
				// A change is reported only when the whole panel is valid, or when the date field
				// was emptied, so a partly typed value raises no event.
				if (testIfCorrectData())
					tidpChanged();
			} else if (text.length() == 0)
				tidpChanged();
		} // mDag

		// TIM
		else if (e.getSource() == mTim) {
			// The hour is checked together with the minute field.
			date.checkTimInput(mTim, mMin);
			if (testIfCorrectData()) // all ok => try save
				tidpChanged();
		} else if (e.getSource() == mMin) {
			date.checkMinInput(mMin);
			if (testIfCorrectData())
				tidpChanged();
		}

	}

	@Override
	public void keyTyped(KeyEvent ke) {
	}

}

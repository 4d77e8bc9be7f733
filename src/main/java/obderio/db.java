/*
 * Parses and edits a block of result text whose rows end in '\r' and whose fields are
 * tab-separated, and turns rows of an import file into SQL Server insert and update statements. A
 * db instance keeps the text in str and the start of each row in row_offset, and every edit of str
 * must be followed by init so the offsets match again. To build queries, callers first name the
 * destination with setDatabase and setTable, whose second argument is another db holding the
 * table's column definitions. They then name up to three key columns with setKeyColumns, which
 * finds them in header row 0, and makeInsertQuery or makeUpdateQuery reads one data row, renames
 * columns through convertColumnName and quotes values by destination type. The static members are
 * standalone helpers for privilege and role strings, framed multi-answer replies, number and date
 * input, byte packing, character masking and building Swing controls.
 */
package obderio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.io.UnsupportedEncodingException;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/* Klass för hantering av databas-resultat strängar
 *
 * coldef sätts via setTable (null från konstruktorn)
 */
public class db {

	/**
	 * The prefix leaves its parenthesis open, so every use must append the value and then a
	 * closing ")" itself.
	 */
	public final static String convertIdToUidStr = "(select uid from PU.dbo.unique_id where oid=";
	
	/**
	 * Equals the number of ROLES constants, nine, which is the length a roles string needs for
	 * findRoles to read every role.
	 */
	public final static int NO_ROLES = 9;
	/**
	 * findRoles reads the char at each constant's ordinal, so reordering or inserting constants
	 * shifts which char of rolesStr belongs to which role.
	 */
	public static enum ROLES {ADMIN, CHANGEUNIT, CODESYSTEM, PATOLOG, IMMUNOLOG, VIROLOG, KOORD, IVA, BMATP};
	/**
	 * Only PRIV_CD, PRIV_NJURTX, PRIV_VL and PRIV_NTXUTRED have tags in findPrivileges; PRIV_LD
	 * matches none and gets "NNNN" unless dbStr is "AD".
	 */
	public enum PRIVILEGES { PRIV_CD, PRIV_LD, PRIV_NJURTX, PRIV_VL, PRIV_NTXUTRED };

	public static int MAYSELECT = 0x01;
	public static int MAYINSERT = 0x02;

	/**
	 * updSQLstr_date compares dateToInt's result with this value and writes null for the column
	 * when they match.
	 */
	public static int RAS_NO_DATE = -1000000;
	/**
	 * float_convertTo returns this on any parse failure and float_isValid rejects it, so an input
	 * that parses to exactly this number is rejected as well.
	 */
	public static float FLOAT_ERROR = -123456789f;
	
	/**
	 * The whole table text; setRow, setField and extractString replace it, and the first two rerun
	 * init afterwards.
	 */
	private String str;
	/**
	 * Joined with curTable by makeFullTableName as "db.dbo.table"; an empty value gives
	 * ".dbo.table".
	 */
	private String curDb;
	private String curTable;
	/**
	 * Up to three key column names, "" meaning unused. getIdentifiersInt and makeInsertQuery
	 * assume the used names come first, since they stop at the first empty name or the first -1 in
	 * idx.
	 */
	private String[] keycol;
	private int rows;
	/**
	 * Start index in str of each row, one entry per row; it no longer matches after str changes
	 * until init runs again.
	 */
	private int row_offset[];
	/**
	 * Each entry is the header column of keycol[i], or -1 when that key is empty or missing from
	 * row 0.
	 */
	private int idx[]; // index för nyckelkolumnerna, tilldelas i setKeyColumns
	/**
	 * Column definitions of the destination table, one row per column: field 3 is the column name
	 * and field 5 its SQL type name.
	 */
	db coldef;

	// str skall ha rows-style, dvs rows=CR-sep, fields=TAB-sep

	public db(String s) {
		// Plain "OK" and "ERROR" replies carry no rows.
		str = (str_equals(s, "OK") || str_equals(s, "ERROR")) ? "" : s;
		// curTable starts empty, which makes both query builders return "" until setTable is
		// called.
		curTable = curDb = "";
		// Keys start empty, so getIdentifiersInt returns null until setKeyColumns runs.
		keycol = new String[] { "", "", "" };
		coldef = null;
		rows = 0;
		idx = new int[3];
		init();
	}

	/**
	 * Splits str into rows on '\r' and stores where each row starts, so every row keeps its own
	 * trailing '\r'. A '\r' as the very last char does not open an extra row. Example:
	 * "a\tb\rc\td\r" has '\r' at 3 and 7 (length 8), which gives rows=2 and row_offset={0,4}. An
	 * empty str returns early and leaves rows and row_offset untouched.
	 */
	private void init() {
		// From the constructor this leaves rows at 0 and row_offset null, so every row lookup
		// returns "" through the rows bound.
		if (str.equals(""))
			return;

		rows = 0;
		for (int z = -1;;) {
			++rows;
			z = str.indexOf('\r', z + 1);
			if (z == -1 || z >= str.length() - 1) // sista cr
													// ändå
				break;
		}
		row_offset = new int[rows];
		// Each step jumps past the next '\r'; the first loop counted exactly enough of them, so
		// every stored offset lies inside str.
		for (int z = 0, cc = 0; cc < rows; ++cc) {
			row_offset[cc] = z;
			z = str.indexOf('\r', z) + 1;
		}
	}

	public void setDatabase(String s) {
		curDb = s;
	}

	/**
	 * cdef must be a non-null definition table before queries are built: getIdentifiersInt,
	 * findIfColumnUseStreck and findIfColumnExsistsInDest read it without a null check, and only
	 * findData(String,int) returns "" when it is null.
	 */
	public void setTable(String s, db cdef) {
		curTable = s;
		coldef = cdef;
	}

	public String getTable() {
		return curTable;
	}

	/**
	 * idx holds {0,0,0} until this is called, so key columns must be set before queries are built.
	 */
	public void setKeyColumns(String s1, String s2, String s3) {
		keycol[0] = s1;
		keycol[1] = s2;
		keycol[2] = s3;
		
		// An empty key maps to -1, which the query builders take as no key in that slot.
		for (int i = 0; i < 3; ++i)
			idx[i] = findColIndexInImportFile(keycol[i]);
	}

	/**
	 * Returns, for each used key, the coldef row index of its column, or null when no key is set.
	 */
	public int[] getIdentifiersInt() {
		int no = 0;
		for (int i = 0; i < keycol.length; ++i) {
			if (keycol[i].length() > 0)
				++no;
		}

		if (no == 0)
			return null;
		int[] retur = new int[no];
		// Takes the first no entries of keycol, so the non-empty key names must come first. Each
		// result is the coldef row whose field 3 equals the key, or -1.
		for (int i = 0; i < no; ++i) {
			retur[i] = -1;
			for (int j = 0; j < coldef.countRows(); ++j) {
				if (coldef.getField(j, 3).equals(keycol[i])) {
					retur[i] = j;
					break;
				}
			}
		}
		return retur;
	}

	public int countRows() {
		return rows;
	}

	/**
	 * Counts tabs in the row and adds one for the field after the last tab unless the row ends
	 * right there. Rows from getRow keep their '\r', so "a\tb\r" gives 2 and "a\t\r" also gives 2
	 * with an empty second field; only a last row without '\r', such as "a\t", gives 1.
	 */
	public int countFields(int row) {
		String rw = getRow(row);
		if (rw.length() == 0)
			return 0;
		int st;
		int z = -1, cc = 0;
		for (;;) {
			st = z + 1;
			z = rw.indexOf('\t', st);
			if (z == -1)
				break;
			++cc;
		}
		return (st == rw.length()) ? cc : cc + 1;
	}

	public String toString() {
		return str;
	}

	/**
	 * Skips col tabs within the row and returns the absolute index in str, or -1 if the row is out
	 * of range or has too few tabs. With str "a\tb\rc\td\r", row 1 starts at 4 and col 1 gives
	 * 4+2=6.
	 */
	public int getFieldPosition(int row, int col) {
		if (row >= rows || row < 0)
			return -1;
		String rstr = getRow(row);
		int cc = 0;
		for (; col > 0; --col) {
			cc = rstr.indexOf('\t', cc);
			if (cc == -1) // error, too short row
				return -1;
			++cc;
		}

		return row_offset[row] + cc;
	}

	// row + col start from 0
	public String getRow(int row) {
		if (row >= rows || row < 0)
			return "";

		int begin_idx = row_offset[row];
		if (begin_idx < 0 || begin_idx > str.length())
			return "";
		// The last row runs to the end of str, with or without a trailing '\r'.
		if (row == rows - 1)
			return str.substring(begin_idx);

		int end_idx = row_offset[row + 1];
		if (end_idx < begin_idx || end_idx > str.length())
			return "";
		return str.substring(begin_idx, end_idx);
	}

	public String getField(int row, int col) {
		// The field ends where the next column starts, else where the next row starts, else at the
		// end of str. trim() then strips the trailing tab or '\r' along with any outer spaces. Any
		// case of "null" reads as empty.
		int p1 = getFieldPosition(row, col);
		if (p1 == -1)
			return "";

		String s;

		// A field that is last in its row has no next column, so its end is the start of the next
		// row; the last field of the last row has neither, and p2 stays -1.
		int p2 = getFieldPosition(row, col + 1);
		if (p2 == -1)
			p2 = getFieldPosition(row + 1, 0);
		if (p2 != -1)
			s = str.substring(p1, p2).trim();
		else
			s = str.substring(p1).trim();

		if (s.toLowerCase().equals("null"))
			s = "";
		return s;
	}

	/**
	 * An empty field gives -1, the same as a stored -1; non-numeric text throws.
	 */
	public int getFieldInt(int row, int col) {
		String ps = getField(row, col);
		return (ps.length() > 0) ? Integer.parseInt(ps) : -1;
	}

	/**
	 * Same rules as getFieldInt: empty gives -1.0f and unparseable text throws
	 * NumberFormatException.
	 */
	public float getFieldFloat(int row, int col) {
		String ps = getField(row, col);
		return (ps.length() > 0) ? Float.parseFloat(ps) : -1.0f;
	}

	/**
	 * Writes over an existing row only; a row at or past rows is ignored, so this cannot append.
	 */
	public void setRow(int row, String s) {
		if (row >= rows)
			return;
		boolean lastrow = row == rows - 1;
		int p1 = row_offset[row];
		int p2 = lastrow ? -1 : row_offset[row + 1];

		String endstr = lastrow ? "" : str.substring(p2);
		// s replaces the whole row including its '\r', so s must end with '\r' unless it is the
		// last row; otherwise it merges with the next row.
		str = str.substring(0, p1) + s + endstr;
		// Row lengths may have changed, so the offsets are rebuilt from scratch.
		init();
	}

	/**
	 * Replaces only the field text and keeps the tab or '\r' that follows it; a negative or
	 * out-of-range row or col leaves str unchanged.
	 */
	public void setField(int row, int col, String s) {
		if (row < 0 || col < 0)
			return;
		int p1 = getFieldPosition(row, col);
		if (p1 == -1)
			return;
		int p2 = getFieldPosition(row, col + 1);
		if (p2 == -1)
			p2 = getFieldPosition(row + 1, 0);
		if (p2 == -1)
			p2 = str.endsWith("\r") ? str.length() : str.length() + 1;
		// p2 now points at the delimiter after the field, which the rebuild keeps. With str
		// "a\tb\r", setField(0,1,"X") finds no next column or row, so p2 is 4, then 3, and str
		// becomes "a\tX\r". For a last row without '\r', p2 ends at str.length() and nothing
		// follows the new text.
		--p2;

		str = str.substring(0, p1) + s + str.substring(p2);

		init();
	}

	/**
	 * Linear search returning the first index whose name matches, or -1; findField below gives the
	 * same answer for non-null names.
	 */
	public static int findFieldPos(String colname, String[] colarray) {
		for (int i = 0; i < colarray.length; ++i)
			if (str_equals(colname, colarray[i]))
				return i;
		return -1;
	}

	/**
	 * colarray gives the column order of the data, so the matching name's position is used as the
	 * field number; the first match wins.
	 */
	public String findData(String colname, String[] colarray, int row) {
		if (row < 0)
			return "";

		for (int i = 0; i < colarray.length; ++i)
			if (str_equals(colname, colarray[i]))
				return getField(row, i);
		return "";
	}

	// hämta fältet för kolumnnamnet enligt coldef
	/**
	 * The column is found by its coldef row index, so data columns must be in coldef row order.
	 */
	public String findData(String colname, int row) {
		if (row < 0 || coldef == null)
			return "";

		for (int i = 0; i < coldef.countRows(); ++i) {
			if (str_equals(colname, coldef.getField(i, 3)))
				return getField(row, i);
		}
		return "";
	}

	private static String sqlLiteral(String v,boolean quoted)
	{
		// Values are left unquoted only when quoting is off and the value looks numeric. Otherwise
		// they are quoted with ' doubled: "12" gives 12, while O'Brien gives 'O''Brien'. "1." does
		// not match the pattern and is quoted.
		if (!quoted && v.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?")) return v;
		return "'"+v.replace("'","''")+"'";
	}

	/**
	 * True for character and date/time types, whose values must be quoted. An unknown column gives
	 * false, so numeric-looking values go in unquoted.
	 */
	private boolean findIfColumnUseStreck(String colnamn) {
		// Only the exact lowercase type names listed here count; any other type name, including a
		// differently cased one, is treated as unquoted.
		if (colnamn.equals(""))
			return false;
		for (int i = 0; i < coldef.countRows(); ++i) {
			if (colnamn.equals(coldef.getField(i, 3))) {
				String ftyp = coldef.getField(i, 5);
				if (ftyp.equals("char"))
					return true;
				if (ftyp.equals("text"))
					return true;
				if (ftyp.equals("date"))
					return true;
				if (ftyp.equals("datetime"))
					return true;
				if (ftyp.equals("smalldatetime"))
					return true;
				if (ftyp.equals("time"))
					return true;
				if (ftyp.equals("varchar"))
					return true;
				if (ftyp.equals("nvarchar"))
					return true;
				return false;
			}
		}
		return false;
	}

	/**
	 * Compares with field 3 of each coldef row, case-sensitively.
	 */
	public boolean findIfColumnExsistsInDest(String coln) {
		for (int i = 0; i < coldef.countRows(); ++i) {
			if (coln.equals(coldef.getField(i, 3)))
				return true;
		}
		return false;
	}

	// hitta kolumnens index i importdatat
	/**
	 * Row 0 holds the header names of the import file.
	 */
	private int findColIndexInImportFile(String colnamn) {
		// An empty key name never matches a header cell; otherwise the first header column with
		// this exact name is returned.
		if (colnamn.equals(""))
			return -1;
		for (int i = 0; i < countFields(0); ++i) {
			if (colnamn.equals(getField(0, i))) // kolumnnamnen finns i rad 0
				return i;
		}
		return -1;
	}

	/**
	 * Doubles single quotes so a value can sit inside '...' in SQL; testTidpunktUpdate relies on
	 * it.
	 */
	private static String escapeQuotes(String s) {
		return s.replace("'", "''");
	}

	// tar idx till de tre key columns från objektet, m ha def för tabl
	/**
	 * Builds "if not exists (select * from T where k1=v1 and k2=v2) insert into T (k1,k2) values
	 * (v1,v2)", inserting only the key columns of data row z. Returns "" with no table or when the
	 * first key is not in the header row.
	 */
	public String makeInsertQuery(int z) {
		if (curTable.equals("") || idx[0] == -1)
			return "";

		// Destination names of the three keys after convertColumnName; an empty entry means the
		// key is skipped in the where clause and in both insert lists.
		String[] kcol = new String[3];
		// This changes keycol itself, so later calls, makeUpdateQuery included, see "oid".
		// Uid anv ej i kommande-fil
		if (keycol[0].equals("uid"))
			keycol[0] = "oid";

		// Tested after the uid-to-oid rewrite, so a "uid" key never gets the subquery; only a key
		// named exactly "id" does.
		boolean isId = keycol[0].equals("id");

		// Detta kollar för säkerhets skull att inte fler lika finns (obs får ej längre förekomma i importfiler!)
		if (str_equals("uid", keycol[1]))
			keycol[1] = "oid";

		String s = "if not exists (select * from ";
		s += makeFullTableName() + " where ";

		// Each key value comes from data row z at header column idx[i] and is quoted by the
		// destination type of its mapped name.
		for (int i = 0; i < 3; ++i) {
			kcol[i] = convertColumnName(curTable, keycol[i], false);
			if (kcol[i].length() == 0)
				continue;
			boolean useStreck = findIfColumnUseStreck(kcol[i]);

			s += kcol[i] + "=";
			// An "id" key is looked up through unique_id. For example, 17 becomes id=(select
			// uid from PU.dbo.unique_id where oid=17).
			if (i == 0 && isId)
				s += convertIdToUidStr;
			s += sqlLiteral(getField(z, idx[i]), useStreck);
			if (i == 0 && isId)
				s += ")";
			// The where clause is closed after the last key whose successor has idx -1. This
			// relies on non-empty keys being consecutive from keycol[0].
			s += (i < 2 && idx[i + 1] != -1) ? " and " : ") ";
		}

		s += "insert into " + makeFullTableName() + " (";

		// first keeps a comma from going before the first column name; the values list below uses
		// the same pattern, so both lists line up.
		boolean first = true;
		for (int i = 0; i < 3; ++i) {
			if (kcol[i].length() == 0)
				continue;
			if (first)
				first = false;
			else
				s += ",";
			s += kcol[i];
		}

		s += ") values (";

		first = true;
		for (int i = 0; i < 3; ++i) {
			if (kcol[i].length() == 0)
				continue;
			boolean useStreck = findIfColumnUseStreck(kcol[i]);
			if (first)
				first = false;
			else
				s += ",";

			// Same subquery as in the where clause, so the inserted id is the uid looked up for
			// the oid in the data row.
			if (i == 0 && isId)
				s += convertIdToUidStr;
			s += sqlLiteral(getField(z, idx[i]), useStreck);
			if (i == 0 && isId)
				s += ")";
		}

		s += ")";

		return s;
	}

	// OBS jag uppdaterar alla kol i source oavsett om det ändrats eller ej
	// tar idx till de tre key columns från objektet, m ha def för tabl
	/**
	 * The set clause covers every header column except the key columns, columns missing in coldef,
	 * and oid for smart_comp and unique_id tables. Every non-empty key column must be present in
	 * the header, because idx[j] indexes useStreck.
	 */
	// Kolumnnamn kommer ej kolla SQL reserverade ord som <mode> etc.
	public String makeUpdateQuery(int z, boolean isDonor) {
		if (curTable.equals(""))
			return "";
		
		// Any table name starting with "unique_id" counts; the rules this flag gates are spread
		// through the method below.
		boolean isUid = curTable.startsWith("unique_id");

		// slå upp usestreck för alla kol
		int cc = countFields(0);
		boolean[] usestreck = new boolean[cc];

		// Quoting follows the destination type of the mapped column name, not the header name.
		for (int i = 0; i < cc; ++i) {
			usestreck[i] = findIfColumnUseStreck(convertColumnName(curTable, getField(0, i), isDonor));
		}

		String s = "update " + makeFullTableName() + " set ";
		boolean sta = false;
		for (int i = 0; i < cc; ++i) {
			// Key columns never go into the set clause; unused keys have idx -1, which no column
			// number matches.
			if (i == idx[0] || i == idx[1] || i == idx[2])
				continue;
			// Names here are mapped with isDonor, unlike the key names in the where clause, which
			// are always mapped as non-donor.
			String ncol = convertColumnName(curTable, getField(0, i), isDonor);

			// smart_comp: oid uppdateras inte
			if (str_equals(curTable, "smart_comp") && str_equals(ncol, "oid"))
				continue;

			// Header columns with no matching destination column are left out of the statement.
			boolean isInDb = findIfColumnExsistsInDest(ncol);
			// Kollar om den befintlig bland aktuella columnNamnen
			// oid uppdateras ej i unique_id
			if (!isInDb || (isUid && ncol.equals("oid")))
				continue;
			if (sta)
				s += ", ";
			else
				sta = true;
			s += ncol + "=";

			String p2 = getField(z, i).trim();
			
			// In unique_id tables an empty mode is written as 1 rather than null.
			if (isUid && ncol.equals("mode") && p2.equals(""))
				p2 = "1";
			// An empty value continues before any subquery is opened, so a null needs no closing
			// parenthesis and skips every table-specific conversion.
			if (p2.equals("")) {
				s += "null";
				continue;
			}

			// Each branch that opens a convertIdToUidStr subquery needs the matching ")" appended
			// after the value below; keep the two lists in step.
			if (curTable.equals("smart_tx") && ncol.equals("donId")) {
				s += convertIdToUidStr;
			}
			
			else if (curTable.equals("ldonor_bas") && p2.length() > 0) {
				if (ncol.equals("txid")) {
					s += convertIdToUidStr;
				} else
					if (ncol.equals("mott_dat") || ncol.equals("op_dat")) {
					// These date columns hold an integer date in the import row; intToDate
					// converts it, and non-numeric text throws NumberFormatException from
					// parseInt.
					p2 = intToDate(Integer.parseInt(p2));
				}
			} else if (curTable.equals("ldonor_plan")) {
				if (ncol.equals("date"))
					p2 = intToDate(Integer.parseInt(p2));
				else if (ncol.equals("don_id") && p2.length() > 0)
					s += convertIdToUidStr;
			} 
			
			else if (curTable.equals("ldonor_remiss") || curTable.equals("ldonor_view3")) {
				if (ncol.equals("date"))
					p2 = intToDate(Integer.parseInt(p2));
			} else if (curTable.equals("ddonor_min")) {
				// Code 1 becomes an empty string and 2 becomes "J"; other values pass through.
				// sqlLiteral quotes any text that is not numeric, so 1 ends up as '' (an empty
				// string, not null) and 2 as 'J'.
				if (ncol.equals("kidney_margdon")) {
					if (p2.length() > 0 && p2.equals("1"))
						p2 = "";
					else if (p2.length() > 0 && p2.equals("2"))
						p2 = "J";
				} else if (ncol.equals("sjukhus") && p2.length() > 0) {

					// Codes 1 to 15 are replaced by the five-digit codes in this chain; any other
					// value passes through unchanged.
					if (p2.equals("1"))
						p2 = "41001";
					else if (p2.equals("2"))
						p2 = "30001";
					else if (p2.equals("3"))
						p2 = "27010";
					else if (p2.equals("4"))
						p2 = "28012";
					else if (p2.equals("5"))
						p2 = "42010";
					else if (p2.equals("6"))
						p2 = "23010";
					else if (p2.equals("7"))
						p2 = "28010";
					else if (p2.equals("8"))
						p2 = "41012";
					else if (p2.equals("9"))
						p2 = "27011";
					else if (p2.equals("10"))
						p2 = "41010";
					else if (p2.equals("11"))
						p2 = "23011";
					else if (p2.equals("12"))
						p2 = "28013";
					else if (p2.equals("13"))
						p2 = "41011";
					else if (p2.equals("14"))
						p2 = "41013";
					else if (p2.equals("15"))
						p2 = "28011";
				}

			}
			
			// Quoting follows the flag found earlier for header column i and applies to the value
			// after any rewrite above.
			s += sqlLiteral(p2, usestreck[i]);

			// Closes exactly the subqueries opened above for the same table and column.
			if (curTable.equals("smart_tx") && ncol.equals("donId")) {
				s += ")";
			} else if (curTable.equals("ldonor_plan") && ncol.equals("don_id") && p2.length() > 0) {
				s += ")";
			}
			
			else if (curTable.equals("ldonor_bas") && p2.length() > 0) {
				if (ncol.equals("txid")) {
					s += ")";
				}
			}
		}

		// sta is reused to place " and " between key conditions.
		sta = false;
		s += " where ";
		for (int j = 0; j < 3; ++j) {
			String ncol = keycol[j];
			if (ncol.equals(""))
				continue;
			
			// In unique_id tables only the first key goes into the where clause.
			if (j>0 && isUid)
				continue;
			
			// Uid anv ej i kommande-fil
			if (j == 0 && ncol.equals("uid"))
				ncol = "oid";

			ncol = convertColumnName(curTable, ncol, false);

			if (sta)
				s += " and ";
			s += ncol + "=";
			// The subquery test uses the mapped name, so a key gets it only when convertColumnName
			// returns "id".
			if (j == 0 && ncol.equals("id"))
				s += convertIdToUidStr;
			s += sqlLiteral(getField(z, idx[j]), usestreck[idx[j]]);
			if (j == 0 && ncol.equals("id"))
				s += ")";
			sta = true;
		}

		// Example: header "oid\tnamn\r", keys {"oid","",""}, row z "5\tO'Brien\r", namn of type
		// varchar and oid numeric, table T in database D. The set clause skips oid as a key, and
		// the result is "update D.dbo.T set namn='O''Brien' where oid=5".
		return s;
	}

	/**
	 * Same as findFieldPos but compares with equals directly.
	 */
	public static int findField(String colname, String[] colarray) {
		for (int i = 0; i < colarray.length; i++) {
			if (colname.equals(colarray[i]))
				return i;
		}
		return -1;
	}

	public String makeFullTableName() {
		return curDb + ".dbo." + curTable;
	}

	public static String makeSelectStr(String[] arr) {
		String s = "";
		for (int i = 0; i < arr.length; ++i) {
			String ps = arr[i];
			// SQL Server CONVERT styles: 112 gives yyyymmdd, 108 hh:mi:ss cut to hh:mi by char(5),
			// and 120 yyyy-mm-dd hh:mi:ss. For example, {"a","¤b"} gives "select
			// a,convert(char(8),b,112)". arr must not be empty.
			if (ps.length() > 0 && ps.charAt(0) == '¤')
				ps = "convert(char(8)," + ps.substring(1) + ",112)";
			if (ps.length() > 0 && ps.charAt(0) == '€')
				ps = "convert(char(5)," + ps.substring(1) + ",108)";
			if (ps.length() > 0 && ps.charAt(0) == '£')
				ps = "convert(varchar," + ps.substring(1) + ",120)";
			s += ps + ",";
		}
		return "select " + s.substring(0, s.length() - 1);
	}

	// översätter kolumnnamn från importdatat till tabellens kolumnnamn
	/**
	 * Maps an import-file column name to the destination name for the given table; unmatched names
	 * come back unchanged. Each name is mapped once, so "anv4"→"anv" does not chain on to "anv99".
	 */
	static String convertColumnName(String table, String cnamn, boolean isDonor) {

		// For HLAtype and virusSerologi, recipient names (r prefix) are mapped when isDonor is
		// false and donor names (d prefix) when it is true; names with the other prefix pass
		// through unchanged.
		if (table.equals("HLAtype")) {
			if (!isDonor) {
				if (cnamn.equals("rHLA_A"))
					return "A1";
				if (cnamn.equals("rHLA_B"))
					return "B1";
				if (cnamn.equals("rHLA_DR"))
					return "DR1";
				if (cnamn.equals("rHLA_DQ"))
					return "DQ1";
			} else {
				if (cnamn.equals("dHLA_A"))
					return "A1";
				if (cnamn.equals("dHLA_B"))
					return "B1";
				if (cnamn.equals("dHLA_DR"))
					return "DR1";
				if (cnamn.equals("dHLA_DQ"))
					return "DQ1";
			}
		} else if (table.equals("virusSerologi")) {
			if (!isDonor) {
				if (cnamn.equals("rHCV"))
					return "HCV";
				if (cnamn.equals("rCMV"))
					return "CMV";
				if (cnamn.equals("rHSV"))
					return "HSV";
				if (cnamn.equals("rEBV"))
					return "EBV";
			} else {
				if (cnamn.equals("dHCV"))
					return "HCV";
				if (cnamn.equals("dCMV"))
					return "CMV";
				if (cnamn.equals("dHSV"))
					return "HSV";
				if (cnamn.equals("dEBV"))
					return "EBV";
			}
			// These three apply to virusSerologi whatever isDonor is.
			if (cnamn.equals("txDate"))
				return "date";
			if (cnamn.equals("anv4"))
				return "anv";
			if (cnamn.equals("anv"))
				return "anv99";
		} else if (table.equals("smart_fu_is")) {
			if (cnamn.equals("dose_drug1"))
				return "dose1";
			if (cnamn.equals("dose_drug2"))
				return "dose2";
			if (cnamn.equals("dose_drug3"))
				return "dose3";
			if (cnamn.equals("dose_drug4"))
				return "dose4";
			if (cnamn.equals("dose_drug5"))
				return "dose5";
		} else if (table.equals("smart_tx")) {
			if (cnamn.equals("recBlgr"))
				return "blgr";
		} else if (table.equals("ldonor_bas")) {
			if (cnamn.equals("donBlgr"))
				return "blgr";
			if (cnamn.equals("exp"))
				return "allan";
			if (cnamn.equals("txno"))
				return "allan";
			if (cnamn.equals("anv"))
				return "allan";
			if (cnamn.equals("enhKod"))
				return "allan";
		} else if (table.equals("ddonor_min")) {
			if (cnamn.equals("scnr"))
				return "scandianr";
			if (cnamn.equals("don_hosp"))
				return "sjukhus";
			if (cnamn.equals("margdon"))
				return "kidney_margdon";
			if (cnamn.equals("diagn"))
				return "doddiagn";
			if (cnamn.equals("hjarta"))
				return "erbjud";
		} else if (table.equals("ldonor_remiss")) {
			if (cnamn.equals("belast"))
				return "OGTT";
		}
		return cnamn;
	}

	// hämtar sträng, fältavskiljare måste vara \t och radavskiljare \r
	/**
	 * Removes the first token from str and returns it together with its tab or '\r'. "ab\tcd\r"
	 * returns "ab\t" and leaves "cd\r". If str starts with a delimiter, it returns "" and str
	 * stays unchanged.
	 */
	public String extractString() {
		int z1 = str.indexOf('\t');
		int z2 = str.indexOf('\r');
		// With no delimiter at all, the whole remaining text is returned and str becomes empty.
		if (z1 == -1 && z2 == -1)
			z1 = str.length() - 1;
		else if (z2 != -1 && (z2 < z1 || z1 == -1))
			z1 = z2;
		if (z1 == 0)
			return "";

		String ps = str.substring(0, z1 + 1);

		if (z1 < str.length() - 1)
			str = str.substring(z1 + 1);
		else
			str = "";

		return ps;
	}

	// s innehåller "#text1#text2#text_n", ';' blir fältavskiljare och varje
	// del en rad
	public static db convertDataTo_rasDB(String s) {
		String ps = "";
		// "#a;b#c;d" becomes the rows "a\tb\r" and "c\td\r". Text before the first '#' is ignored.
		int z1, z2 = 0;

		for (z1 = s.indexOf("#"); z1 != -1; z1 = z2) {
			z2 = s.indexOf("#", z1 + 1);
			// z2 is searched from z1+1, so a found '#' is always above 0, and the test only
			// separates found from -1.
			String s1 = (z2 > 0) ? s.substring(z1 + 1, z2) : s.substring(z1 + 1);
			s1 = s1.replace(';', '\t');
			ps += s1 + '\r';
			if (z2 == -1)
				break;
		}

		return new db(ps);
	}

	/**
	 * Works like findPrivileges below but takes the enum from the Privileges class; both map the
	 * same four privileges to the same tags.
	 */
	public static String findPRIVILEGES(Privileges.PRIVILEGES z, String privStr, String dbStr) {
		if (dbStr.equals("AD"))
			return "JJJJ";

		String tstr = "";
		if (z == Privileges.PRIVILEGES.PRIV_CD)
			tstr = "cdn:";
		else if (z == Privileges.PRIVILEGES.PRIV_NJURTX)
			tstr = "njf:";
		else if (z == Privileges.PRIVILEGES.PRIV_VL)
			tstr = "njv:";
		else if (z == Privileges.PRIVILEGES.PRIV_NTXUTRED)
			tstr = "nju:";

		int x = privStr.indexOf(tstr);

		// indexOf("") returns 0, so without the isEmpty test an untagged privilege would read
		// chars 4 to 7 of privStr as its flags.
		if (x == -1 || tstr.isEmpty())
			return "NNNN"; // vi har ej rättigheterna

		return privStr.substring(x + 4, x + 8);
	}

	public static String findPrivileges(PRIVILEGES z,String privStr,String dbStr)
	{
		// dbStr "AD" gets every right without looking at privStr.
		if (dbStr.equals("AD")) return "JJJJ";
		String tstr="";
		if (z==PRIVILEGES.PRIV_CD) tstr="cdn:";
		else if (z==PRIVILEGES.PRIV_NJURTX) tstr="njf:";
		else if (z==PRIVILEGES.PRIV_VL) tstr="njv:";
		else if (z==PRIVILEGES.PRIV_NTXUTRED) tstr="nju:";
		int x=privStr.indexOf(tstr);
		if (x==-1 || tstr.isEmpty()) return "NNNN";
		// Returns the four J/N flags (select, insert, update, delete) that follow the 4-char tag.
		// For example, "cdn:JNJN,njf:JJNN" with PRIV_NJURTX gives "JJNN". At least four chars must
		// follow the tag.
		return privStr.substring(x+4,x+8);
	}

	/**
	 * Reads position 0 of a four-flag string such as findPrivileges returns; a shorter string or
	 * any char other than 'J' gives false. The three tests below read positions 1, 2 and 3 the
	 * same way.
	 */
	public static boolean maySelect(String s) {
		if (s.length() < 1)
			return false;
		return (s.charAt(0) == 'J');
	}

	public static boolean mayInsert(String s) {
		if (s.length() < 2)
			return false;
		return (s.charAt(1) == 'J');
	}
	
	public static boolean mayUpdate(String s) {
		if (s.length() < 3)
			return false;
		return (s.charAt(2) == 'J');
	}
	
	public static boolean mayDelete(String s) {
		if (s.length() < 4)
			return false;
		return (s.charAt(3) == 'J');
	}
	
	public static boolean findRoles(ROLES z, String rolesStr) {
		int x = -1;
		// The role's ordinal indexes rolesStr; a null role gives false.
		for (ROLES p: ROLES.values()) {
			if (p == z) {
				x = p.ordinal();
				break;
			}
		}
		if (x == -1 || rolesStr.length() < x + 1)
			return false;
		return (rolesStr.charAt(x) == 'J');
	}

	/**
	 * Drops every char outside '0' to '9', so "-12.5" gives "125".
	 */
	public static String removeNonNumbers(String s) {
		String ps = "";
		for (int i = 0; i < s.length(); ++i) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9')
				ps += ch;
		}
		return ps;
	}

	public static String removeNonNumbersKeepKommaToPunkt(String s) {
		String ps = "";
		// "1,5 kg" becomes "1.5".
		// Kommat förblir punkt
		if (s.length()>0) {
			s = s.replace(',', '.');
		}
		for (int i = 0; i < s.length(); ++i) {
			char ch = s.charAt(i);
			if (ch >= '0' && ch <= '9' || ch=='.')
				ps += ch;
		}
		return ps;
	}

	/**
	 * String.split drops trailing empty strings, so "a\t\t" gives one element; trim also removes a
	 * trailing '\r', so "a\tb\r" gives {"a","b"}.
	 */
	public static String[] splitRow(String s) {
		String[] data = s.split("\t");
		for (int i = 0; i < data.length; ++i) {
			data[i] = data[i].trim(); // klipp bort ev whitespace
			if (data[i].toLowerCase().equals("null")) // "null" blir tom sträng
				data[i] = "";
		}
		return data;
	}
	
	/**
	 * "".split gives {""}, which the last-element check turns into an empty array; "\r" gives an
	 * empty array directly and returns at the size check.
	 */
	public static String [] splitInRows(String s) {
		String [] data = s.split("\r");
		int sz = data.length;
		if (sz==0) // tom str ==> returna
			return data;
		
		if (data[sz-1].length()==0) {
			--sz;
			String []ndata = new String[sz];
			for (int i=0; i<sz; ++i)
				ndata[i] = data[i];
			return ndata;
			
		}
		return data;
	}    

	/**
	 * Counts occurrences of ch in s; countCharsInString gives the same count with a plain loop.
	 */
	public static int countChars(char ch, String s) {
		for (int z = -1, cc = 0;;) {
			int st = z + 1;
			z = s.indexOf(ch, st);
			if (z == -1)
				return cc;
			++cc;
		}
	}

	/**
	 * Behaves like equals for non-null strings; a null argument throws NullPointerException from
	 * length().
	 */
	public static boolean str_equals(String s, String ps) {
		if (s.length() != ps.length())
			return false;
		if (s.length() == 0)
			return true;
		return s.equals(ps);
	}

	/**
	 * Cuts s to at most z chars; shorter strings come back as they are.
	 */
	public static String str_trunc(String s, int z) {
		if (s.length() <= z)
			return s;
		return s.substring(0, z);
	}

	// Obs! static
	public static Comparator<String> compAlfabet = new Comparator<String>() {
		@Override
		public int compare(String item1, String item2) {
			if (item1.equals(item2))
				return 0;
			return (item1.compareTo(item2) > 0) ? 1 : -1;
		}
	};

	// =========================== TIDPUNKT/DATUM handling =========================== //
	// ===================================================================================== //
	public static boolean testDate(String date1) {
		// These four forward to the date class, which defines the formats accepted and produced.
		return date.testDate(date1);
	}

	public static int dateToInt(String date1) {
		return date.dateToInt(date1);
	}

	public static String intToDate(int dint) {
		return date.intToDate(dint);
	}

	public static String formatDate(String date1, int mode) {
		return date.formatDate(date1, mode);
	}

	// vid 8 siffror: formatera giltigt datum, annars töms fältet
	public static boolean checkDateInput(JTextField tf, JTextField next_tf) {
		String ps = db.removeNonNumbers(tf.getText());

		// Only acts once exactly 8 digits remain; an invalid date clears the field, and shorter
		// input is left as typed.
		if (ps.length() == 8) {
			if (testDate(ps)) {
				tf.setText(db.formatDate(ps, 1));

				if (next_tf != null) {
					// The next field is unlocked and focused only after a valid date, so entry
					// moves on by itself.
					next_tf.setEditable(true);
					next_tf.requestFocusInWindow();

				}
				return true;
			}
			tf.setText("");
		}
		return false;
	}

	/**
	 * Writes the digits-only text back into tf on every call, so stray chars disappear as they are
	 * typed.
	 */
	public static void checkTimInput(JTextField tf, JTextField next_tf) {
		String ps = tf.getText();
		ps = removeNonNumbers(ps);
		tf.setText(ps);

		// At two digits the hour must be 0-23, otherwise the field is cleared.
		if (ps.length() == 2) {
			int z = Integer.parseInt(ps);
			if (z < 0 || z > 23)
				tf.setText("");
			else if (next_tf != null) {
				next_tf.requestFocusInWindow();
			}
		}
	}

	/**
	 * At two digits the minute must be 0 to 59, otherwise the field is cleared; no focus change
	 * follows.
	 */
	public static void checkMinInput(JTextField tf) {
		String ps = tf.getText();
		ps = removeNonNumbers(ps);
		tf.setText(ps);

		if (ps.length() == 2) {
			int z = Integer.parseInt(ps);
			if (z < 0 || z > 59)
				tf.setText("");
		}
	}

	// skicka in f datum, f tid timme, f tid minut
	// returnerar "datum tt:mm:00.000"
	public static String makeTidpunkt(JTextField f1, JTextField f2, JTextField f3) {
		// check datum
		String s = f1.getText();
		// The date is tested as typed and not reformatted; hour and minute are padded to two
		// digits but not range-checked here.
		if (s.equals("") || !testDate(s))
			return "";

		String s1 = f2.getText();
		if (s1.length() == 0)
			s1 = "00";
		else if (s1.length() == 1)
			s1 = "0" + s1;
		s += " " + s1;

		s1 = f3.getText();
		if (s1.length() == 0)
			s1 = "00";
		else if (s1.length() == 1)
			s1 = "0" + s1;
		// Gives "<date> hh:mm:00.000", padding single digits: 2 and 5 give " 02:05:00.000".
		s += ":" + s1 + ":00.000";
		return s;
	}

	// jämför ned till minut, t ex 2013-01-24 10:09
	// tomt datum = ""
	public static String testTidpunktUpdate(String s, String nStr, String oStr_d, String oStr_t, String col) {
		// An empty old date stays empty, so ps is "" and an empty nStr counts as unchanged; a
		// missing old time counts as 00:00.
		if (oStr_d.length() > 0) {
			oStr_d = formatDate(oStr_d, 1);
			if (oStr_t.length() == 0)
				oStr_t = "00:00";
			oStr_d += " " + oStr_t;
		}

		// Only the first 16 chars (date plus hh:mm) are compared, and col is appended only when
		// they differ.
		String ps = (oStr_d.length() < 16) ? "" : oStr_d.substring(0, 16);

		if (nStr.length() > 16)
			nStr = nStr.substring(0, 16);

		if (ps.equals(nStr))
			return s;
		if (s.length() > 0)
			s += ", ";

		if (nStr.length() == 0)
			s += col + "=null";
		else
			s += col + "='" + escapeQuotes(nStr) + "'";

		return s;
	}

	// returnerar fråga nr z mellan 0x01 och 0x02
	public static String findErrorQuery(int z, String s) {
		// Example: with frames a and b, each between a char 1 and a char 2, z=1 gives "b" and z=2
		// gives "".
		for (int z1 = 0, z2 = 0, cc = 0;;++cc) {
			// Each answer is framed by char 1 and char 2; z counts frames from 0, and fewer frames
			// give "".
			z1 = s.indexOf((char) 0x01, z1);
			if (z1==-1)
				break; 
			
			z2 = s.indexOf(0x02, z1);
			if (z2 == -1)
				break;

			if (z==cc)
				return s.substring(z1+1, z2);

			z1 = z2 + 1;
		}
		return "";
	}

	// idx börjar på 0
	public static String extractSqlAnswer(String s, int idx)
	{
		// The first idx frames are skipped before the wanted one is read; ERROR_multi only asks
		// for indexes below the count of frame-start chars.
		int cc = 0, z1, z2;

		while (idx > 0) {
			z1 = s.indexOf((char) 0x01, cc);
			z2 = s.indexOf((char) 0x02, z1);

			cc = z2 + 1;
			--idx;
		}

		z1 = s.indexOf((char) 0x01, cc);
		z2 = s.indexOf((char) 0x02, z1);

		if (z1 == -1 || z2 == -1)
			return "";
		return s.substring(z1 + 1, z2);
	}

	public static int getCharPosition(char c, String s) {
		for (int i = 0; i < s.length(); ++i)
			if (s.charAt(i) == c)
				return i;
		return -1;

	}

	/**
	 * A SqlException text is shown in a dialog and counts as an error; anything else returns false
	 * without a dialog.
	 */
	public static boolean gotERROR(String s) {
		if (s.startsWith("System.Data.SqlClient.SqlException")) {
			message(s);
			return true;
		}
		return false;
	}

	/**
	 * extratext only appears in the dialog and does not affect the result.
	 */
	public static boolean ERROR(String s, boolean showdialog, String extratext) {
		// Must be checked before the general SQL EXCEPTION test, since this text counts as no
		// error.
		if (s.indexOf("SQL EXCEPTION null") != -1)
			return false;

		boolean err = false;
		if (s.startsWith("ERROR") || s.indexOf("SQL EXCEPTION") != -1)
			err = true;

		if (err && showdialog)
			JOptionPane.showMessageDialog(null, s + extratext);
		return err;
	}

	public static boolean[] ERROR_multi(String s, boolean show) {
		// With no frames the whole string is checked once and null is returned.
		int n = countCharsInString((char) 1, s);

		// n counts frame-start chars, so each answer is read in order by extractSqlAnswer and
		// checked on its own.
		if (n == 0) {
			ERROR(s, show, "");
			return null;
		}

		boolean[] b = new boolean[n];

		for (int i = 0; i < n; ++i) {
			String ps = extractSqlAnswer(s, i);
			b[i] = ERROR(ps, show, "");
		}
		return b;
	}

	public static Boolean getMultiERROR(boolean[] b, int i) {
		// A missing array or an index past its end counts as an error.
		if (b == null || i >= b.length)
			return true;
		return b[i];
	}

	public static boolean EMPTY(String s) {
		// "OK" replies count as empty, matching the constructor, which turns "OK" into "".
		return (s.length() == 0 || s.startsWith("OK"));
	}

	/**
	 * -1 turns off a bound. Text that integer_convertTo cannot parse becomes -1 and is then
	 * checked like any value: "abc" with min 0 fails, and with no bounds it passes.
	 */
	public static boolean integer_isValid(String s, int min, int max) {
		int x = integer_convertTo(s);
		if (min != -1 && x < min)
			return false;
		if (max != -1 && x > max)
			return false;
		return true;
	}

	/**
	 * Rounds with Math.round, so "2.5" gives 3 and "-2.5" gives -2; unparseable text gives -1, the
	 * same as "-1".
	 */
	public static int integer_convertTo(String s) {
		try {
			float f = Float.parseFloat(s);
			return Math.round(f);
		} catch (Exception e) {
			return -1;
		}
	}

	public static String integer_convertStr(String s) {
		return String.valueOf(integer_convertTo(s));
	}

	// min/max == -1 betyder ingen gräns
	public static boolean float_isValid(String s, float min, float max) {
		float x = float_convertTo(s);
		if (x == FLOAT_ERROR)
			return false;
		if (min != -1.0f && x < min)
			return false;
		if (max != -1.0f && x > max)
			return false;

		return true;
	}

	/**
	 * The input is first cut to digits and points, so the sign and any letters are lost: "-3,5"
	 * gives 3.5, while "" or "1.2.3" fail to parse and give FLOAT_ERROR.
	 */
	public static float float_convertTo(String s) {
		try {
			s = float_convertStr(s);
			return Float.parseFloat(s);
		} catch (Exception e) {
			return FLOAT_ERROR;
		}
	}

	// ta bort allt utom siffror och konvertera komma till punkt
	public static String float_convertStr(String s) {
		return removeNonNumbersKeepKommaToPunkt(s);
	}

	/**
	 * Exactly -1 counts as no value and gives "". Otherwise the value is scaled by 10^decs, 0.5 is
	 * added and the result truncated: 1.256f with 2 decimals gives 126, then 1.26.
	 */
	public static String floatToString(float f, int decs) {
		if (f == -1f)
			return "";

		int i = (int) (f * Math.pow(10, decs) + .5);

		return Float.toString((float) (i / Math.pow(10, decs)));
	}
	
	/**
	 * Strips to digits and points first, so the sign is lost; text with no digits or points gives
	 * "".
	 */
	public static String floatToString(String val, int decs) {
		val = removeNonNumbersKeepKommaToPunkt(val);
		float f = 0.0f;
		if (val.length()>0) {
			f = Float.parseFloat(val);
		}
		return (val.length()==0) ? "" : floatToString(f, decs);
	}
	

	public static String convertFloatToString(String f, int decs)
	{
		// The minus is noted before stripping and put back after, so "-1,256" with 2 decimals
		// gives "-1.26". String.format follows the default locale, which may print a decimal
		// comma, and the final replace turns it back into a point.
		boolean isneg = f.startsWith("-");
		f = removeNonNumbersKeepKommaToPunkt(f);
		if (f.length()==0)
			return "";
		if (isneg)
			f = "-" + f;
		String form = "%." + String.valueOf(decs) + "f"; 
		String s = String.format(form, Float.parseFloat(f)); 
		return s.replace(',','.');
	}
	
	public static String convertFloatToString(float f, int decs)
	{
		String form = "%." + String.valueOf(decs) + "f"; 
		String s = String.format(form, f); 
		return s.replace(',','.');
	}
	
	
	// lägger till col=datum i s om datumet ändrats
	public static String updSQLstr_date(String s, String col, String odata, String nval) {
		// Both dates go through dateToInt, so the column is added only when the integer dates
		// differ.
		int nd = dateToInt(nval);

		if (dateToInt(odata) == nd)
			return s;

		if (s.length() > 0)
			s += ", ";

		// No date sets the column to null.
		if (nd == RAS_NO_DATE)
			s += col + "=null";
		else
			s += col + "='" + intToDate(nd) + "'";
		return s;
	}

	// tom sträng eller null ger -1
	public static int convertStringToInt(String s) {
		// Keeps only the digits, so "12a3" gives 123 and "-5" gives 5; no digits gives -1.
		if (s == null)
			return -1;

		s = removeNonNumbers(s);
		if (s.length() == 0) // tom str
			return -1;
		return Integer.parseInt(s);
	}

	public static String maskTabReturn(String s) {
		if (s == null)
			return "";
		// Hides tab, LF and CR as chars 3, 4 and 5 so a value cannot break the tab/'\r' row
		// format; demaskTabReturn reverses this.
		s = s.replace('\t', (char) 0x03);
		s = s.replace('\n', (char) 0x04);
		s = s.replace('\r', (char) 0x05);
		return s;
	}

	public static String demaskTabReturn(String s) {
		if (s == null)
			return "";

		s = s.replace((char) 0x03, '\t');
		s = s.replace((char) 0x04, '\n');
		s = s.replace((char) 0x05, '\r');
		return s;
	}

	public static int convertArrayToInt(byte[] b) {
		// On little-endian, {1,0,0,0} gives 1; the top byte is not masked, so it carries the sign,
		// and {0,0,0,-128} gives Integer.MIN_VALUE.
		int x;
		// Follows the platform byte order; on little-endian, b[0] is the least significant byte.
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
			x = ((b[3] << 24) + ((b[2] & 255) << 16) + ((b[1] & 255) << 8) + (b[0] & 255));
		else
			x = ((b[0] << 24) + ((b[1] & 255) << 16) + ((b[2] & 255) << 8) + (b[3] & 255));

		return x;
	}

	/**
	 * Inverse of convertArrayToInt on the same platform: 258 gives {2,1,0,0} on little-endian.
	 */
	public static byte[] convertIntTo4Array(int z) {
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
			return new byte[] { (byte) (z), (byte) (z >>> 8), (byte) (z >>> 16), (byte) (z >>> 24) };
		return new byte[] { (byte) (z >>> 24), (byte) (z >>> 16), (byte) (z >>> 8), (byte) (z) };
	}

	public static byte[] convertIntTo8Array(int z) {
		// Four value bytes followed by four zero bytes. On little-endian, -1 becomes ff ff ff ff
		// 00 00 00 00, which reads back as 4294967295.
		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
		{
			byte[] bs = new byte[8];
			bs[0] = (byte) (z);
			bs[1] = (byte) (z >>> 8);
			bs[2] = (byte) (z >>> 16);
			bs[3] = (byte) (z >>> 24);

			return bs;
		}
		byte[] bs = new byte[8];
		bs[0] = (byte) (z >>> 24);
		bs[1] = (byte) (z >>> 16);
		bs[2] = (byte) (z >>> 8);
		bs[3] = (byte) (z);

		return bs;
	}

	// kopiera 4 byte till en 8 byte array
	public static byte[] convertToLongArray(byte[] b) {
		// Only a 4-byte array is accepted, otherwise null; the upper four bytes of the result stay
		// zero.
		if (b.length != 4)
			return null;

		byte[] bs = new byte[8];
		bs[0] = b[0];
		bs[1] = b[1];
		bs[2] = b[2];
		bs[3] = b[3];

		return bs;
	}

	public static short convertArrayToShort(byte[] b) {
		// Since the first branch always runs, {0x34,0x12} gives 0x1234, and b[1] keeps its sign.
		short x = 1;
		// (byte)1==1 gäller alltid, dvs little endian-ordning används
		if ((byte) x == 1)
			x = (short) (((b[1]) << 8) + (b[0] & 255));
		else
			x = (short) (((b[0]) << 8) + ((b[1] & 255) << 8));
		return x;
	}

	/**
	 * Always takes the first branch, so the low byte comes first whatever the platform order;
	 * insertShortToArray and extractShortFromArray follow the same rule.
	 */
	public static byte[] convertShortToArray(short z) {
		int x = 1;
		if ((byte) x == 1)
			return new byte[] { (byte) (z), (byte) (z >>> 8) };

		return new byte[] { (byte) (z >>> 8), (byte) (z) };
	}

	/**
	 * b must have room for four bytes from st.
	 */
	public static void insertIntToArray(int v, byte[] b, int st) {
		int x = 1;
		if ((byte) x == 1) {
			// Always little-endian, since (byte)1==1: b[st] receives the least significant byte.
			b[st] = (byte) (v);
			b[st + 1] = (byte) (v >>> 8);
			b[st + 2] = (byte) (v >>> 16);
			b[st + 3] = (byte) (v >>> 24);
		} else {
			b[st] = (byte) (v >>> 24);
			b[st + 1] = (byte) (v >>> 16);
			b[st + 2] = (byte) (v >>> 8);
			b[st + 3] = (byte) (v);
		}
	}

	public static void insertShortToArray(short v, byte[] b, int st) {
		int x = 1;
		if ((byte) x == 1) {
			b[st] = (byte) (v);
			b[st + 1] = (byte) (v >>> 8);
		} else {
			b[st] = (byte) (v >>> 8);
			b[st + 1] = (byte) (v);
		}
	}

	/**
	 * Reads b[st] and b[st+1] in the order insertShortToArray writes them.
	 */
	public static short extractShortFromArray(byte[] b, int st) {
		short x = 1;
		if ((byte) x == 1)
			x = (short) (((b[st + 1]) << 8) + (b[st] & 255));
		else
			x = (short) (((b[st]) << 8) + ((b[st + 1] & 255) << 8));
		return x;
	}

	/**
	 * Reads four bytes from st in the order insertIntToArray writes them, so the two round-trip.
	 */
	public static int extractIntFromArray(byte[] b, int st) {
		int x = 1;
		if ((byte) x == 1)
			x = ((b[st + 3] << 24) + ((b[st + 2] & 255) << 16) + ((b[st + 1] & 255) << 8) + (b[st] & 255));
		else
			x = ((b[st] << 24) + ((b[st + 1] & 255) << 16) + ((b[st + 2] & 255) << 8) + (b[st + 3] & 255));

		return x;
	}

	public static String fromUTF8(String s) {
		try {
			// Reinterprets the platform-default bytes of s as UTF-8.
			s = new String(s.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	} 

	public static String toUTF8(String s) {
		try {
			// Reads UTF-8 bytes as windows-1252, so "å" (C3 A5) becomes "Ã¥".
			s = new String(s.getBytes(StandardCharsets.UTF_8), "windows-1252");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	// ersätter specialtecken med |-koder
	public static String adjustMacString(String s) {
		// Every replacement starts with '|', so none of the later steps rematches
		// an earlier result.
		s = replaceCharsInString(s, "å", "|a");
		s = replaceCharsInString(s, "ä", "|e");
		s = replaceCharsInString(s, "ö", "|o");
		s = replaceCharsInString(s, "Å", "|A");
		s = replaceCharsInString(s, "Ä", "|E");
		s = replaceCharsInString(s, "Ö", "|O");
		s = replaceCharsInString(s, "ü", "|u");
		s = replaceCharsInString(s, "Ü", "|U");
		s = replaceCharsInString(s, "€", "|&");
		s = replaceCharsInString(s, "é", "|s");
		s = replaceCharsInString(s, "´", "|r");
		s = replaceCharsInString(s, "'", "|£");
		return s;
	}

	// återställer |-koderna från adjustMacString
	public static String restoreMacString(String s) {
		// Undoes adjustMacString, so text run through both comes back with the same chars as long
		// as it held no '|' of its own.
		s = replaceCharsInString(s, "|a", "å");
		s = replaceCharsInString(s, "|e", "ä");
		s = replaceCharsInString(s, "|o", "ö");
		s = replaceCharsInString(s, "|A", "Å");
		s = replaceCharsInString(s, "|E", "Ä");
		s = replaceCharsInString(s, "|O", "Ö");
		s = replaceCharsInString(s, "|u", "ü");
		s = replaceCharsInString(s, "|U", "Ü");
		s = replaceCharsInString(s, "|&", "€");
		s = replaceCharsInString(s, "|s", "é");
		s = replaceCharsInString(s, "|r", "´");
		s = replaceCharsInString(s, "|£", "'");
		return s;
	}

	private static String replaceCharsInString(String s, String ex, String toStr) {
		// Positions are collected first and the result is rebuilt once: "aXaXa" with ex "X" and
		// toStr "YY" gives positions 1 and 3 and the text "aYYaYYa".
		ArrayList<Integer> arr = new ArrayList<Integer>();
		int z = 0;
		// Matches are non-overlapping, from left to right; ex must not be empty or this loop never
		// ends.
		while ((z = s.indexOf(ex, z)) != -1) {
			arr.add(z);
			z += ex.length();
		}

		String ps = "";
		z = 0;
		for (int i = 0; i < arr.size(); ++i) {
			ps += s.substring(z, arr.get(i));
			ps += toStr;
			z = arr.get(i) + ex.length();
		}
		ps += s.substring(z);
		return ps;
	}


	// cont kan vara null
	// Container=Frame or JPanel
	public static JButton makeJButton(AbstractAction act, int x, int y, int xx, int yy, Container cont) {
		// setSize and setLocation only hold in a container without a layout manager; with a null
		// cont the caller must add the button.
		JButton but = new JButton(act);
		but.setSize(xx, yy);
		but.setLocation(x, y);
		if (cont != null)
			cont.add(but);
		return but;
	}

	/**
	 * Same placement rules as makeJButton; listn is attached only when it is not null.
	 */
	public static JToggleButton makeJToggleButton(String s, int x, int y, int xx, int yy, Font f, boolean enab, Container cont,
			ItemListener listn, ArrayList<JButton> array) {
		JToggleButton but = new JToggleButton(s);
		but.setSize(xx, yy);
		but.setLocation(x, y);
		but.setFont(f);
		but.setEnabled(enab);
		if (cont != null)
			cont.add(but);
		if (listn != null)
			but.addItemListener(listn);
		return but;
	}

	/**
	 * Unlike makeJButton, cont must not be null here, since it is used without a check.
	 */
	public static JList<String> makeJList(int x, int y, int xx, int yy, Font f, boolean enab, Container cont, ItemListener listn) {
		JList<String> list = new JList<String>();
		list.setLocation(x, y);
		list.setSize(xx, yy);
		list.setEnabled(enab);
		list.setFont(f);

		cont.add(list);

		return list;
	}

	public static JTabbedPane makeJTabbedPane(int x, int y, int sizex, int sizey, Font f, Container cont) {
		JTabbedPane tp = new JTabbedPane();
		tp.setLocation(x, y);
		tp.setSize(sizex, sizey);
		tp.setFont(f);
		cont.add(tp);
		return tp;
	}

	public static JTable makeJTable(int x, int y, int sizex, int sizey, String[] cols, Container cont, ListSelectionListener listn,
			ArrayList<JTable> array) {
		// The table is display only: no cell is editable.
		// 0=rows
		TableModel tModel = new DefaultTableModel(cols, 0) {
			private static final long serialVersionUID = -1L;

			// Inga celler är redigerbara
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		JTable tabl = new JTable(tModel);
		tabl.setFont(new Font("Verdana", Font.PLAIN, 9));
		tabl.setDragEnabled(false);
		tabl.getTableHeader().setFont(new Font("Verdana", Font.PLAIN, 10));
		// The columns lets be fixed from starts
		tabl.getTableHeader().setReorderingAllowed(false);
		tabl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabl.setEnabled(false);
		tabl.getSelectionModel().addListSelectionListener(listn);
		gui.makeJPanel(x, y, sizex, sizey, null, cont, 'B').add(new JScrollPane(tabl));
		if (array != null)
			array.add(tabl);
		return tabl;
	}

	public static JTable makeJTable(int x, int y, int sizex, int sizey, TableModel tModel, Container cont, ListSelectionListener listn,
			ArrayList<JTable> array) {
		// Same setup as the variant above but with the caller's model, so editability follows that
		// model; the header font here is 9 rather than 10.
		JTable tabl = new JTable(tModel);
		tabl.setFont(new Font("Verdana", Font.PLAIN, 9));
		tabl.setDragEnabled(false);
		tabl.getTableHeader().setFont(new Font("Verdana", Font.PLAIN, 9));
		// The columns lets be fixed from starts
		tabl.getTableHeader().setReorderingAllowed(false);
		tabl.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tabl.setEnabled(false);
		tabl.getSelectionModel().addListSelectionListener(listn);
		gui.makeJPanel(x, y, sizex, sizey, null, cont, 'B').add(new JScrollPane(tabl));
		if (array != null)
			array.add(tabl);
		return tabl;
	}

	public static void JTextField_selectAll(JTextField tf) {
		// Putting the caret at 0 and then moving it to the end selects the whole text before focus
		// is requested.
		tf.setCaretPosition(0);
		tf.moveCaretPosition(tf.getText().length());
		tf.requestFocusInWindow();
	}

	public static void setTableColumnSize(JTable tab, int sz) {
		for (int i = 0; i < tab.getColumnCount(); i++) {
			TableColumn column = tab.getColumnModel().getColumn(i);
			// The first column is always 80 px wide.
			if (i == 0)
				column.setPreferredWidth(80);
			else
				column.setPreferredWidth(sz);
			// The maximum width is sz+100 for every column, the first included.
			column.setMaxWidth(sz + 100);
		}
	}

	public static void setTableComboBoxEditor(String[] items, JTable table, int col, int w, int mw, boolean edit)
	{
		JComboBox<String> cB1 = new JComboBox<String>();
		cB1.setFont(new Font("Verdana", Font.PLAIN, 9));

		// An editable combo box lets the cell take typed text as well as the listed items.
		cB1.setEditable(edit);
		for (int i = 0; i < items.length; ++i)
			cB1.addItem(items[i]);

		TableCellEditor cE1 = new DefaultCellEditor(cB1);

		TableColumn tc = table.getColumnModel().getColumn(col);
		tc.setPreferredWidth(w);
		tc.setMaxWidth(mw);
		tc.setCellEditor(cE1);
	}

	public static int findJComboBoxIndex(JComboBox<String> box, String s) {
		// Returns the first exact match, or -1.
		for (int i = 0; i < box.getItemCount(); ++i)
			if (s.equals(box.getItemAt(i)))
				return i;
		return -1;
	}

	public static JMenuItem makeMenuItem(String text, boolean enab, JMenu meny, ActionListener list) {
		JMenuItem item = new JMenuItem(text);
		item.setFont(new Font("Verdana", Font.PLAIN, 9));
		item.addActionListener(list);
		item.setEnabled(enab);
		meny.add(item);
		return item;
	}

	public static String JTextField_getText(JTextField tf, int maxchar) {
		String ps = tf.getText();
		if (ps.length() > maxchar)
			ps = ps.substring(0, maxchar);
		return ps;
	}

	public static String JComboBox_getText(JComboBox<String> cb, int maxchar) {
		String ps = (String) cb.getSelectedItem();
		if (ps.length() > maxchar)
			ps = ps.substring(0, maxchar);
		return ps;
	}

	public static void message(String s) {
		JOptionPane.showMessageDialog(null, s);
	}

	public static void message(String s, Component c) {
		// c is hidden while the dialog is open.
		if (c != null)
			c.setVisible(false);
		JOptionPane.showMessageDialog(null, s);
		if (c != null)
			c.setVisible(true);
	}

	public static ArrayList<String> extractStringsFromString(String ps) {
		ArrayList<String> list = new ArrayList<String>();
		for (int z1 = 0, z2 = 0; z2 != -1;) {
			// A '\r' only ends a token when no further tab exists, and text after the last
			// delimiter is dropped. "a\tb\r" gives [a,b].
			z2 = ps.indexOf('\t', z1);
			
			if (z2==-1)
				z2 = ps.indexOf('\r', z1);
				
			if (z2 != -1) {
				list.add(ps.substring(z1, z2));
				z1 = z2 + 1;
			}
		}
		return list;
	}

	public static int countCharsInString(char c, String s) {
		int cc = 0;
		for (int i = 0; i < s.length(); ++i)
			if (s.charAt(i) == c)
				++cc;
		return cc;
	}

	public static byte[] getShortBytes(short v) {
		// Low byte first, whatever the platform order: 0x1234 gives {0x34,0x12}.
		byte[] writeBuffer = new byte[2];

		writeBuffer[0] = (byte) ((v >>> 0) & 0xFF);
		writeBuffer[1] = (byte) ((v >>> 8) & 0xFF);

		return writeBuffer;
	}

	/**
	 * Fixed little-endian whatever the platform byte order.
	 */
	public static byte[] getIntBytes(int v) {
		byte[] writeBuffer = new byte[4];

		writeBuffer[3] = (byte) ((v >>> 24) & 0xFF);
		writeBuffer[2] = (byte) ((v >>> 16) & 0xFF);
		writeBuffer[1] = (byte) ((v >>> 8) & 0xFF);
		writeBuffer[0] = (byte) ((v >>> 0) & 0xFF);

		return writeBuffer;
	}

	public static int getIntBytes(byte[] b) {
		// Four bytes read as a signed int, two bytes as unsigned 0..65535; any other length gives
		// 0.
		if (b.length == 4) {
			return ((b[3] << 24) | (b[2] & 0xff) << 16 | (b[1] & 0xff) << 8 | (b[0] & 0xff));
		}

		else if (b.length == 2) {
			return ((b[1] & 0xff) << 8 | (b[0] & 0xff));
		}

		return 0;
	}

	/**
	 * Low byte first, the same order getLongBytes(byte[]) reads back.
	 */
	public static byte[] getLongBytes(long v) {
		byte[] writeBuffer = new byte[8];

		writeBuffer[7] = (byte) ((v >>> 56) & 0xFF);
		writeBuffer[6] = (byte) ((v >>> 48) & 0xFF);
		writeBuffer[5] = (byte) ((v >>> 40) & 0xFF);
		writeBuffer[4] = (byte) ((v >>> 32) & 0xFF);
		writeBuffer[3] = (byte) ((v >>> 24) & 0xFF);
		writeBuffer[2] = (byte) ((v >>> 16) & 0xFF);
		writeBuffer[1] = (byte) ((v >>> 8) & 0xFF);
		writeBuffer[0] = (byte) ((v >>> 0) & 0xFF);

		return writeBuffer;
	}

	public static long getLongBytes(byte[] b) {
		// Treats b as unsigned little-endian, so {1,1} gives 257 and an 8-byte getLongBytes(long)
		// result reads back as the original value.
		long value = 0;
		for (int i = 0; i < b.length; i++) {
			value += ((long) b[i] & 0xffL) << (8 * i);
		}
		return value;
	}

} // end of class

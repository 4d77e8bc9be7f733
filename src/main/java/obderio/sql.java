/*
 * Builds the SET part of an SQL UPDATE one column at a time. Each method takes the text built so
 * far, compares the old and new values, and appends col=value only when they differ; an empty new
 * value is written as null. Callers chain the calls, passing each result into the next one.
 */
package obderio;

public class sql {

	public static String updSQLstr_str(String s, String col, String odata, String nval, int max) {
		// The value is cut to max before the compare, so a value that matches odata once cut adds
		// nothing.
		if (nval.length() > max) nval = nval.substring(0, max);
		return updSQLstr_str(s, col, odata, nval);
	}
	public static String updSQLstr_str(String s, String col, String odata, String nval) {
		if (!nval.equals(odata)) {
			// This separator is a bare comma, unlike the ", " used by the other builders.
			if (s.length() > 0) s += ",";
			if (nval.length() == 0) s += col+"=null";
			else 					s += col+"='"+nval.replace("\\", "\\\\").replace("'", "''")+"'";
		} return s;
	}
	public static String updSQLstr_int(String s, String col, String odata, String nval) {
		// The sign is read before cleaning and added back afterwards. BigInteger drops leading
		// zeros, so if cleaning leaves 007, the input -007 becomes -7.
		boolean neg = (nval.length() > 0) && nval.charAt(0) == '-';
		nval = db.removeNonNumbers(nval);
		if (nval.length() > 0) {
			nval = new java.math.BigInteger(nval).toString();
			if (neg) nval = "-"+nval;
		}
		if (!nval.equals(odata)) {
			if (s.length() > 0) s += ", ";
			if (nval.length() == 0) s += col+"=null";
			else 					s += col+"="+nval;
		} return s;
	}
	public static String updSQLstr_float(String s, String col, String odata, String nval, int decs) {
		// Old and new values go through the same normalising, so only a change that survives that
		// formatting adds a column.
		odata = db.floatToString(db.removeNonNumbersKeepKommaToPunkt(odata), decs);
		nval = db.floatToString(db.removeNonNumbersKeepKommaToPunkt(nval), decs);
		if (!nval.equals(odata)) {
			if (s.length() > 0) s += ", ";
			if (nval.length() == 0) s += col+"=null";
			else 					s += col+"="+nval;
		} return s;
	}
	public static String updSQLstr_date(String s, String col, String odata, String nval) {
		// Dates are compared as the ints from db.dateToInt, not as text. A result equal to
		// db.RAS_NO_DATE is written as null.
		int nd = db.dateToInt(nval);
		if (db.dateToInt(odata) != nd) {
			if (s.length() > 0) s += ", ";
			if (nd == db.RAS_NO_DATE) s += col+"=null";
			else 				s += col+"='"+db.intToDate(nd)+"'";
		} return s;
	}
}

/*
 * Turns a privilege area into a four-letter string of 'J' (allowed) or 'N' (denied) for select,
 * insert, update and delete, in that order. The letters are read from the shared static
 * rawPRIVILEGESStr, or forced to "JJJJ" when isMaster is set, and can then be read and changed one
 * position at a time.
 */
package obderio;

public class Privileges {
	
	public enum PRIVILEGES {
		PRIV_CD,
		PRIV_LD,
		PRIV_NJURTX,
		PRIV_VL,
		PRIV_NTXUTRED
	};
	
	public static String rawPRIVILEGESStr = "";
	
	public String privstr;
	
	public static boolean isMaster = false;
	
	public Privileges(PRIVILEGES z) {
		privstr = extractPRIVILEGES(z);
	}
	
	
	public Privileges(String s) {
		privstr = s;
	}
	
	@Override
	public String toString() {
		
			return privstr;
		
	}

	/**
	 * Each area maps to a four-character tag, and the four letters right after it are returned.
	 * For example, raw "cdn:JNJN" gives "JNJN" for PRIV_CD. PRIV_LD has no tag, so it falls
	 * through to "NNNN".
	 */
	public static String extractPRIVILEGES(PRIVILEGES z) {
		
		if (Privileges.isMaster) return "JJJJ";
		
		String tstr = "";
		
		if (z == PRIVILEGES.PRIV_CD) tstr = "cdn:";
		else if (z == PRIVILEGES.PRIV_NJURTX) tstr = "njf:";
		else if (z == PRIVILEGES.PRIV_VL) tstr = "njv:";
		else if (z == PRIVILEGES.PRIV_NTXUTRED) tstr = "nju:"; 
			
		int x = rawPRIVILEGESStr.indexOf(tstr);
		
		// The isEmpty test is needed because indexOf("") returns 0, which would otherwise read the
		// first letters of the raw string.
		if (x == -1 || tstr.isEmpty()) return "NNNN";
		else return rawPRIVILEGESStr.substring(x+4, x+8);
				
	}
	
	/**
	 * All four setters rebuild privstr by position and assume it holds at least four letters. A
	 * shorter string makes substring or charAt throw.
	 */
	public void setSelect(boolean b) {
		privstr = (b ? "J" : "N") + privstr.substring(1);
	}
	
	public void setInsert(boolean b) {
		privstr = privstr.charAt(0) + (b ? "J" : "N") + privstr.substring(2);
	}
	
	public void setUpdate(boolean b) {
		privstr = privstr.substring(0,2) + (b ? "J" : "N") + privstr.charAt(3);
	}
	
	public void setDelete(boolean b) {
		privstr = privstr.substring(0,3) + (b ? "J" : "N");
	}
	
	/**
	 * The length guards make a null or short string count as denied instead of throwing.
	 */
	public boolean maySelect() {
		if (privstr == null || privstr.length() < 1) return false;
		return (privstr.charAt(0) == 'J');
	}
	
	public boolean mayInsert() {
		if (privstr == null || privstr.length() < 2) return false;
		return (privstr.charAt(1) == 'J');
	}
	
	public boolean mayUpdate() {
		if (privstr == null || privstr.length() < 3) return false;
		return (privstr.charAt(2) == 'J');
	}
	
	public boolean mayDelete() {
		if (privstr == null || privstr.length() < 4) return false;
		return (privstr.charAt(3) == 'J');
	}

}

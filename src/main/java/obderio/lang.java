/*
 * Gives every user-visible text of the program in Swedish or English, chosen by a numeric id. The
 * int fields name those ids for callers. get(int) switches on the id and tests langStr on every
 * call, so changing langStr changes the language of all later lookups. get(int,String) fills the
 * ENTERTEXT marker in a text with a caller value, and convertJN turns a J or N flag into the Yes
 * or No text. An id with no case gives an empty string.
 */
package obderio;

public class lang {
	/**
	 * Only the exact, case-sensitive value SWE selects Swedish; any other value selects English.
	 * It is public and not final, so any class can switch the language at runtime.
	 */
	public static String langStr = "SWE";

	/**
	 * Each value must equal a case label in get. Some ids, such as 4 to 7, 10, 11, 20 to 22 and
	 * 36, have no field here and can only be looked up by number.
	 */
	public static int NO = 1;
	public static int YES = 2;

	/**
	 * Its text contains the ENTERTEXT marker, so get(OS_NOT_SUPPORTED, name) puts the given name
	 * in its place, while plain get(3) returns the marker unchanged.
	 */
	public static int OS_NOT_SUPPORTED = 3;
	
	public static int LOGIN = 8;
	
	public static int SAVE = 30; 
	public static int DELETE = 31;
	public static int SAVEDATA = 32;
	public static int CANCEL = 33;
	public static int DELETEDATA = 34;
	public static int CLEAR = 35;
	public static int LEFT = 37;
	public static int RIGHT = 38;
	public static int UPDATE = 39;
	
	public static int PNR = 40;
	public static int SURNAME = 41;
	public static int FIRSTNAME = 42;
	public static int NAME = 43;
	public static int SCNR = 44;
	public static int PRINT = 45;
	public static int DATE = 46;
	public static int DIAGNOSIS = 47;
	public static int AGE = 48;
	public static int GENDER = 49;
	public static int MALE = 50;
	public static int FEMALE = 51;
	public static int LENGTH = 52;
	public static int WEIGHT = 53;
	public static int CROSSMATCH = 54;
	public static int SEARCH = 56;
	
	public static int BLGR = 70;
	public static int DONOR = 77;
	public static int DEAD = 80;
	public static int STATUS = 81;
	public static int BAD_DATE = 82;
	
	/**
	 * The text for 200 tells the user that another user changed the data first and that they
	 * should try again.
	 */
	public static int UPDATE_FAILURE = 200;
	
	/**
	 * Id 36 returns the same text as SIGNDATA, but only 210 has a named field.
	 */
	public static int SIGNDATA = 210;
	/**
	 * The SAVEDBY text has ENTERTEXT between its two words. For example, get(SAVEDBY, "X") gives
	 * "sparad X av" in Swedish and "saved X by" in English.
	 */
	public static int SAVEDBY = 211;
	public static int CONFIRM = 213;
	
	public static int CLOSETABITEM = 250;
	
	public static int FILEMENU = 300;
	
	/**
	 * Only an uppercase J or N is recognised. A lowercase letter or any other char gives an empty
	 * string, not the No text.
	 */
	public static String convertJN(final char ch) {
		if (ch == 'J')
			return get(YES);
		if (ch == 'N')
			return get(NO);
		return "";
	}

	/**
	 * The language choice is not cached: each case compares langStr anew, so a switch takes effect
	 * at once. An id without a case, such as 9 or 12, drops out of the switch.
	 */
	public static String get(final int x) {
		switch (x) {
		case 1:
			return langStr.equals("SWE") ? "Nej" : "No";

		case 2:
			return langStr.equals("SWE") ? "Ja" : "Yes";
			
		case 3: 
			return langStr.equals("SWE") ? "Ditt operativsystem ENTERTEXT st\u00f6ds inte \u00e4n fullt ut" : "Your operative system ENTERTEXT is not yet fully supported";
		case 4:
			return langStr.equals("SWE") ? "Ansluten till " : "Connected to ";
		case 5:
			return langStr.equals("SWE") ? "Inte ansluten" : "Not connected";
		case 6:
			return langStr.equals("SWE") ? "Koppla ner" : "Disconnect";
		case 7:
			return langStr.equals("SWE") ? "Inloggad som " : "Logged in as ";
		case 8:
			return langStr.equals("SWE") ? "Inloggning" : "Login";
		case 10:
			return langStr.equals("SWE") ? "Uppkopplingen st\u00e4ngdes p.g.a. l\u00e5ng inaktivitet" : "The connection was closed due to long period of inactivity";
		case 11:
			return langStr.equals("SWE") ? "Felaktiga inloggningsuppgifter" : "Bad login data";
		case 20:
			return langStr.equals("SWE") ? "Detta \u00e4r inte en rasServer" : "This is not a rasServer";
		case 21:
			return langStr.equals("SWE") ? "Programmet m\u00e5ste uppdateras, denna version till\u00e5ts inte k\u00f6ras!" : "Application must be updated, this version is not allowed to run!";
		case 22:
			return langStr.equals("SWE") ? "En senare programversion finns!" : "A later application version exists!";
		case 30:
			return langStr.equals("SWE") ? "Spara" : "Save";
		case 31:
			return langStr.equals("SWE") ? "Ta bort" : "Delete";
		case 32:
			return langStr.equals("SWE") ? "S\u00e4kert att data skall sparas?" : "Shall data be saved?";
		case 33:
			return langStr.equals("SWE") ? "Avbryt" : "Cancel";
		case 34:
			return langStr.equals("SWE") ? "\u00c4r det s\u00e4kert att data skall tas bort?" : "Shall data be deleted";
		case 35:
			return langStr.equals("SWE") ? "Rensa" : "Clear";
		case 36:
			return langStr.equals("SWE") ? "Skall data signeras?" : "Shall data be signed?";
		case 37:
			return langStr.equals("SWE") ? "v\u00e4nster" : "left";
		case 38:
			return langStr.equals("SWE") ? "h\u00f6ger" : "right";
		case 39:
			return langStr.equals("SWE") ? "Uppdatera" : "Update";
		case 40:			
			return langStr.equals("SWE") ? "Personnummer" : "Personal number";
		case 41:
			return langStr.equals("SWE") ? "Efternamn" : "Surname";
		case 42:
			return langStr.equals("SWE") ? "F\u00f6rnamn" : "First name";
		case 43:
			return langStr.equals("SWE") ? "Namn" : "Name";
		case 44:
			return langStr.equals("SWE") ? "Scandianummer" : "Scandia number";
		case 45:
			return langStr.equals("SWE") ? "Skriv ut..." : "Print...";
		case 46:
			return langStr.equals("SWE") ? "Datum" : "Date";
		case 47:
			return langStr.equals("SWE") ? "Diagnos" : "Diagnosis";
		case 48:
			return langStr.equals("SWE") ? "\u00c5lder" : "Age";
		case 49:
			return langStr.equals("SWE") ? "K\u00f6n" : "Gender";
		case 50:
			return langStr.equals("SWE") ? "Man" : "Male";
		case 51:
			return langStr.equals("SWE") ? "Kvinna" : "Female";
		case 52:
			return langStr.equals("SWE") ? "L\u00e4ngd" : "Length";
		case 53:
			return langStr.equals("SWE") ? "Vikt" : "Weight";
		case 54:
			return langStr.equals("SWE") ? "Korstest/crossmatch" : "Crossmatch";
		case 55:
			return langStr.equals("SWE") ? "Inmatning av HLA genotyp" : "Input of HLA genotype";
		case 56:
			return langStr.equals("SWE") ? "S\u00f6k" : "Search";
		case 70:
			return langStr.equals("SWE") ? "Blodgrupp" : "Blood group";
		case 71:
			return langStr.equals("SWE") ? "Kommentar" : "Commentary";
		case 77:
			return langStr.equals("SWE") ? "Donator" : "Donor";
		case 80:
			return langStr.equals("SWE") ? "Avliden" : "Dead";
		case 81:
			return langStr.equals("SWE") ? "Status" : "Status";
		case 82:
			return langStr.equals("SWE") ? "Felaktigt datum" : "Unvalid date";
		case 83:
			return langStr.equals("SWE") ? "S\u00f6kkriterier" : "Search criteria";

		case 100:
			return langStr.equals("SWE") ? "Njure" : "Kidney";			
		case 101:
			return langStr.equals("SWE") ? "Pankreas" : "Pancreas";
		case 102:
			return langStr.equals("SWE") ? "Lever" : "Liver";
		case 103:
			return langStr.equals("SWE") ? "Hj\u00e4rta" : "Heart";
		case 104:
			return langStr.equals("SWE") ? "Lunga" : "Lung";

		case 110:
			return langStr.equals("SWE") ? "Bokningsbok" : "Booking book";

		case 120:
			return langStr.equals("SWE") ? "Spara statistikfil" : "Save statistic file";

		case 200:
			return langStr.equals("SWE") ? "Data kunde inte uppdateras - troligen d\u00e4rf\u00f6r att annan anv\u00e4ndare nyligen uppdaterat. F\u00f6rs\u00f6k igen." : "Data could not be updated - probably because data have been updated by another user. Try again.";
		case 201: 
			return langStr.equals("SWE") ? "\u00c4r det s\u00e4kert att patienten inte skall ing\u00e5 i kvalitetsregistret?" : "Is it certain that this patient not shall be included in the quality registry?";
		case 202: 
			return langStr.equals("SWE") ? "ING\u00c5R INTE I KVALITETSREGRISTRET" : "NOT INCLUDED IN QUALITY REGISTRY";
	
		case 210:
			return langStr.equals("SWE") ? "Skall data signeras?" : "Shall data be signed?";
		case 211:
			return langStr.equals("SWE") ? "sparad ENTERTEXT av" : "saved ENTERTEXT by";
		case 213:
			return langStr.equals("SWE") ? "Bekr\u00e4fta" : "Confirm";
			
		case 250:
			return langStr.equals("SWE") ? "St\u00e4nger denna flik" : "Closes this tab";
			
		case 300:
			return langStr.equals("SWE") ? "Arkiv" : "File";
			
		}
		// An unknown id returns an empty string instead of throwing, so a wrong id shows up as a
		// blank label.
		return "";
	}
	public static String get(final int x, String s) {
		String t = get(x);
		// indexOf finds only the first marker, so only one ENTERTEXT is replaced. If the text has
		// no marker, s is ignored and the plain text is returned.
		int z = t.indexOf("ENTERTEXT");
		if (z != -1)
			t = t.substring(0, z) + s + t.substring(z + 9);
		return t;
	}
}

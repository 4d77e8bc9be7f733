/*
 * Static helpers for YYYYMMDD date strings. They validate dates, convert them to a running day
 * number and back, format them and find the weekday. They also check date and time text fields in
 * Swing forms and give the current date or time as text. Day 1 is 1900-01-01, and weekdays are
 * derived from that count.
 */
package obderio;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

// KLASS FÖR ATT HANTERA DATUMTYPEN

public class date {
	
	// STATISKA
	
	public static boolean testDate(String date1) {
	// Kontrollera datumvärde
	//
	// @Param date1 = datumsträng
	//
	// Returnerar TRUE om datum är korrekt, FALSE om datumet är fel eller inte har åtta siffror.
		String ps = db.removeNonNumbers(date1);
		int len = ps.length();
		int yr = 0; int mo=0; int da=0; int maxda=30;
		boolean skottar = false;
		
		// Only exactly eight digits can pass: longer input fails here, and shorter input reaches
		// the final else.
		if (len > 8) return false;
		
		if (len>=4) yr = Integer.parseInt(ps.substring(0,4));
		
		
		
		
		if (len>=6) {
			mo = Integer.parseInt(ps.substring(4,6));
			if ((mo<1) || (mo>12)) return false;
		}
		
		
		
		if (len==8) {
			
			
				da = Integer.parseInt(ps.substring(6,8));
				if ((mo==1) || (mo==3) || (mo==5) || (mo==7) || (mo==8) ||
						(mo==10) || (mo==12)) maxda = 31;
				else if ((mo==4) || (mo==6) || (mo==9) || (mo==11)) maxda = 30;
				else if (mo==2) {
					// Gregorian rule: divisible by 4, except centuries not divisible by 400, so
					// 2000 is a leap year and 1900 is not.
					if ((yr % 4) == 0) skottar = true;
					if ((skottar == true) && ((yr % 100)==0) && ((yr%400)!=0)) skottar = false;
					if (skottar == true) maxda = 29;
						else maxda = 28;
				} else maxda = 0;
			
				if ((da < 1) || (da > maxda)) return false;
							
			
			
		} else return false;
		
		
		return true;		
	}
	
	public static int dateToInt(String date1) {
	// KONVERTERA STANDARDDATUM TILL INTEGER
	//
	// @Param date1 = datumsträng
	//
	// Returnerar datum i integerformat
		
		date1 = db.removeNonNumbers(date1);
		
		// Input with fewer than eight digits, or that db.testDate rejects, maps to db.RAS_NO_DATE.
		if (date1.length() < 8) return db.RAS_NO_DATE;
		if (db.testDate(date1.substring(0,8))==false) return db.RAS_NO_DATE;
		int sekel = Integer.parseInt(date1.substring(0, 2));
		int ar = Integer.parseInt(date1.substring(2, 4));
		int manad = Integer.parseInt(date1.substring(4, 6));
		int dag = Integer.parseInt(date1.substring(6, 8));
		
		
		int sum = 0;
		sum += ar*365;
		// Counts the leap days of earlier years in the same century; for ar=5 that is (5-1)/4 = 1,
		// which is year 04. Year 00 is added separately only when the century is divisible by 4.
		if (ar>0) sum += (ar-1) / 4;
		if ((ar > 0) && ((sekel % 4)==0)) sum++;
		int md[] = new int[13];
		md[1]=31; md[2]=59; md[3]=90; md[4]=120; md[5]=151; md[6]=181;
		md[7]=212; md[8]=243; md[9]=273; md[10]=304; md[11] = 334; md[12] = 365;
		sum += md[manad-1];
		// The current year's Feb 29 counts only after February. Example: 2000-03-01 gives 59 + 1 +
		// 1 + 36524 = 36585.
		if (((100-ar)%4)==0) if ((manad>2) && (ar != 0)) sum++;
		
			if ((ar == 0) && ((sekel % 4) == 0)) if (manad > 2) sum++;
		sum += dag;
		sum += (sekel-19) * 36524;
		// Corrects for century lengths relative to 19. Century 20 has 36525 days, so it only
		// starts to count from sekel 21 on, where (21-17)/4 = 1.
		if (sekel < 19) sum -= (20-sekel)/4;
		else if (sekel > 19) sum += (sekel-17)/4;
		
		return sum;
		
	}
	
	public static String intToDate(int dint) {
		
		if (dint == db.RAS_NO_DATE) return "00000000";
		
		int sekel = 19;
		int nextsekel = 36524;
		// Walks whole centuries forward from 1900. Each century is 36524 days, or 36525 when it
		// begins with a year divisible by 400.
		while (dint > nextsekel) {
			dint = dint-nextsekel;
			sekel++;
			if ((sekel % 4) == 0) nextsekel = 36525;
			else nextsekel = 36524;
		}
		
		// Day numbers of zero or below step back one century at a time, adding the length of the
		// century below.
		while (dint <= 0) {
			dint += nextsekel;
			sekel--;
			if (((sekel-1) % 4) == 0) nextsekel = 36525;
			else nextsekel = 36524;
		}
		
		int ar = 0;
		int dag_ar = 0;
		boolean klar = false;
		// Removes whole years until the remainder fits. Example: 36585 leaves 61 in year 2000,
		// which is a leap year of 366 days.
		do {
			dag_ar = 365;
			if (((100-ar) % 4)==0) dag_ar = 366;
			if ((dag_ar==366) && (ar==0) && ((sekel % 4)!=0)) dag_ar = 365;
			
			if (dint <= dag_ar) klar = true;
			else {
				dint = dint - dag_ar;
				ar++;
			}
		} while (klar==false);
		
		int md[] = new int[13];
		md[1]=31; md[2]=28; md[3]=31; md[4]=30; md[5]=31; md[6]=30;
		md[7]=31; md[8]=31; md[9]=30; md[10]=31; md[11] = 30; md[12] = 31;
		if (((100-ar) % 4)==0) md[2] = 29;
		if ((md[2]==29) && (ar==0) && ((sekel % 4)!=0)) md[2]=28;
			
		int manad = 1;
		// Continuing the example, 61 - 31 - 29 = 1 gives March 1, so the result is "20000301".
		while (dint > md[manad]) {
			dint -= md[manad];
			manad++;
		}
		
		String str = String.valueOf(sekel);
		if (str.length()==1) str = "0" + str;
		String ps = String.valueOf(ar);
		if (ps.length()==1) ps = "0" + ps;
		str = str + ps;
		ps = String.valueOf(manad);
		if (ps.length()==1) ps = "0"+ps;
		str = str + ps;
		ps = String.valueOf(dint);
		if (ps.length()==1) ps = "0"+ps;
		str = str + ps;
		
		return str;
		
		
		
	}
	
	public static String formatDate(String date1, int mode) {
	// Konvertera TEXT DATE till önskat format
	//
	// @Param date1 = datumsträng
	//
	// @Param mode = visningsläge (1=ÅÅÅÅ-MM-DD, annars oförändrad) 
		
		int len = date1.length();
		
		// Eight-character input is left as is. Only longer input has separators removed, so
		// "2024-02-29" is returned unchanged in mode 1.
		if (len > 8) {
			date1 = db.removeNonNumbers(date1);
			len = date1.length();
		}
		
		if ((mode==1) && (len == 8))
			return date1.substring(0, 4) + "-" + date1.substring(4,6) + "-" + date1.substring(6,8);
		else
			return date1;
	}
	
	
	
	public static String today() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}
	
	
	public static String dayOfTheWeek(String d) {
	// Och vilken veckodag var det?
	//
	// @Param d = text datum
	//
	// Returnerar en tvåbokstavsförkortning
		
	String wd[] = {"SU","MO","TI","ON","TO","FR","LO"};
	int z = db.dateToInt(d);
	if (z == db.RAS_NO_DATE) return "";
	// Day 1, 1900-01-01, was a Monday, and 1 % 7 = 1 gives "MO".
	z = z % 7;
	return wd[z];

	}
	
	

	public static int dayOfTheWeekInt(String d) {
	// Och vilken veckodag var det?
	//
	// @Param d = text datum
	//
	// Returnerar ett heltal 0-6 där 0 = söndag
		
	int z = db.dateToInt(d);
	if (z == db.RAS_NO_DATE) return -1;
	z = z % 7;
	return z;

	}

	/**
	 * Acts only on eight digits. With rimligt set, a century other than 19 or 20 asks for
	 * confirmation, and answering no clears the field. A valid date is rewritten as YYYY-MM-DD,
	 * and focus moves to next_tf. Returns true only in that case.
	 */
	public static boolean checkDateInput(JTextField tf, JTextField next_tf,boolean rimligt) {
	int ar;
		
		String ps = db.removeNonNumbers(tf.getText());
		if (ps.length()==8) {
			if (rimligt) {
				ar = Integer.parseInt(ps.substring(0,2));
				if ((ar < 19) || (ar > 20)) {
					int resultat = JOptionPane.showConfirmDialog(null, "Kontrollera sekel - är det korrekt?", "",
		                    JOptionPane.YES_NO_OPTION);
					if (resultat == JOptionPane.NO_OPTION) {
						tf.setText("");
						return false;
					}
				}
			}
			if (db.testDate(ps)) {
				tf.setText(formatDate(ps,1));
				if (next_tf != null) {
					next_tf.setEditable(true); next_tf.requestFocusInWindow();
				}
				return true;
			}
			else tf.setText("");
		}
		return false;
	}
	
		/**
		 * Writes the stripped digits back into the field. Two digits from 00 to 23 move focus to
		 * the next field. Any other two-digit value clears the field.
		 */
		public static void checkTimInput(JTextField tf, JTextField next_tf) {
			String ps = tf.getText(); int z;
			ps = db.removeNonNumbers(ps);
			tf.setText(ps);
			if (ps.length()==2) {
				z = Integer.parseInt(ps);
				if ((z<0) || (z>23)) tf.setText("");
				else {
					if (next_tf != null) {
						next_tf.requestFocusInWindow();
					}
				}
			}
		}
		
		/**
		 * True only for two digits from 00 to 59. An out-of-range value also clears the field.
		 */
		public static boolean checkMinInput(JTextField tf) {
			String ps = tf.getText(); int z;
			ps = db.removeNonNumbers(ps);
			tf.setText(ps);
			if (ps.length()==2) {
				z = Integer.parseInt(ps);
				if ((z<0) || (z>59)) {
					tf.setText("");
					return false;
				} else return true;
			} else return false;
		}
	
	
	public static String getCurrentDateTime() {
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());
	}


	
}

package obderio;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parses line-per-segment text into HL7dict, mapping each segment name to its fields, where each
 * field is a list of its '^' components.
 */
public class HL7 {
// HL7 klass
//
//
// @Param fdata = HL7-strukturerad data - kan var flerradig
	
	
	String fcontent = "";
	
	/**
	 * A Hashtable, so the key order returned by GetSections does not follow message order.
	 */
	public Hashtable<String, ArrayList<ArrayList<String>>> HL7dict = null;
	
	public HL7(String fdata) {
		fcontent = fdata;
		makeDictionary(fcontent);	
	}
	
	public Hashtable<String, ArrayList<ArrayList<String>>> makeDictionary(String data) {
		HL7dict = new Hashtable<String, ArrayList<ArrayList<String>>>();
		
		String sections[] = null;
		
		int ns = db.countCharsInString('\n', data);
		int rs = db.countCharsInString('\r', data);
		
		// Equal counts of '\n' and '\r' are treated as CRLF endings, so '\r' is dropped before
		// splitting on '\n'. A split limit of 0 drops trailing empty lines.
		if ((ns>0) && (ns == rs)) sections = (data.replace("\r","")).split("\n",0);
		else if (ns>0) sections = data.split("\n",0);
		else if (rs>0) sections = data.split("\r",0);
		
		// Text with no line break returns null, and HL7dict is then left empty rather than null.
		if (sections == null) return null;
		
		for (int s=0; s<sections.length; s++) {
			String section = sections[s];
			section = section.replace('|','\t');
			
			db outerfields = new db(section);
			for (int y=0; y<outerfields.countRows(); y++) {
				
				String key = outerfields.getField(y, 0);
				ArrayList<ArrayList<String>> sectiondata = new ArrayList<ArrayList<String>>();
				
				// j starts at 0, so index 0 holds the segment name itself and later fields keep
				// their position.
				for (int j=0; j<outerfields.countFields(y); j++) {
					
					ArrayList<String> innerList = new ArrayList<String>();
					
					String outerField = outerfields.getField(y, j);
					outerField = outerField.replace('^','\t');
					// Only row 0 of this one-field text is read back below.
					outerField += '\r';
					db innerlist = new db(outerField);
					
					for (int k=0; k<innerlist.countFields(0); k++) {
						innerList.add(innerlist.getField(0, k));
					}
					
					sectiondata.add(innerList);
					
				}
				// upprepade sektionsnamn får suffix "-2", "-3" osv.
				int cc = 1;
				// The nth segment with the same name is stored as "name-n", so the third OBX
				// becomes "OBX-3". Only the first 24 occurrences of a name are kept, and rows with
				// an empty name are skipped.
				String uniqueKey = key;
				if (uniqueKey.length() > 0) {
					while ((HL7dict.containsKey(uniqueKey)) && (cc < 100)) {
						cc++;
						uniqueKey = key+"-" + String.valueOf(cc);
					}
					if (cc < 25)  HL7dict.put(uniqueKey,  sectiondata);
					
					
				}
			}
			
		}
		
		return HL7dict;
		
	}
	
	public ArrayList<String> GetSections() {
	// Hämta en lista av all sektioner
	//
	// Returnerar av String arraylist med sektioner
		
		ArrayList<String> retur = new ArrayList<String>();
		Enumeration<String> e = HL7dict.keys();
		while (e.hasMoreElements())	retur.add(e.nextElement());
		
		return retur;
		
	}
	
	/**
	 * Joins the components with '^', so ["A","B"] gives "A^B". An unknown section, or a field past
	 * the end, gives "". field must not be negative.
	 */
	public String GetSectionStr(String section, int field) {
	// Hämta sammanslagen sträng från sektionsfält
	//
	// @Param section = sektion
	// @Param field = fält inom given sektion
	//
	// Returnerar sträng med alla delfält avgränsade med '^'
		
		String s = "";
		
		if (!HL7dict.containsKey(section)) return "";
		ArrayList<ArrayList<String>> a = HL7dict.get(section);
		if (field >= a.size()) return "";
		
		ArrayList<String> b = a.get(field);
		for (String ps: b) s += ps+'^';
			
		s = s.substring(0, s.length()-1);
		return s;			
		
	}
	
	/**
	 * A missing section, field or subfield gives "". The indices must not be negative.
	 */
	public String GetEntry(String section, int field, int subfield) {
	// Hämtar ett specifikt post (eller subfält) inom en sektion
	//
	// @param section = sektion
	// @param field = fält inom given sektion
	// @param subfield = delfält inom sammanhängande fält
	//
	// Returnerar sökt sträng
		
		if (!HL7dict.containsKey(section)) return "";
		ArrayList<ArrayList<String>> a = HL7dict.get(section);
		if (field >= a.size()) return "";
		
		ArrayList<String> b = a.get(field);
		if (subfield >= b.size()) return "";
		
		return b.get(subfield);
	}
	
	public int SectionFieldsCount(String section) {
	//  Hämta antalet fält för given sektion
	//
	// @Param section = sektion
	//
	// Returnerar antalet fält inom sektionen eller -1 (om sektionen inte
	// existerar
		
		if (!HL7dict.containsKey(section)) return -1;
		ArrayList<ArrayList<String>> a = HL7dict.get(section);
		// The count includes index 0, which holds the segment name.
		return a.size();
		
	}
	
	/**
	 * The parameter is a field index, and the result is that field's component count. It is -1 for
	 * an unknown section, for -1, or for an index past the end.
	 */
	public int SectionSubfieldsCount(String section, int subfield) {
//  Hämta antalet delfält för given sektionsfält
	//
	// @Param section = sektion
	// @Param subfield = delfält
	//
	// Returnerar antalet delfält inom sektionen eller -1 (om sektionen inte
	// existerar
		
		if (!HL7dict.containsKey(section)) return -1;
		ArrayList<ArrayList<String>> a = HL7dict.get(section);
		if ((subfield == -1) || (subfield >= a.size())) return -1;
		ArrayList<String> b = a.get(subfield);
		
		return b.size();
		
		
	}
	
	
	
	
}

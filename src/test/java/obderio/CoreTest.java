package obderio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The library's string, SQL, date, number, HL7 and text jobs, as a calling program uses them. */
class CoreTest {

	/** A coldef row: field 3 is the column name, field 5 its SQL type. */
	static String col(String name, String type) {
		return "0\t0\t0\t" + name + "\t0\t" + type + "\r";
	}

	@Test
	void rows() {
		db d = new db("a\tb\r null \t3.5\r7\t2\r");
		assertEquals(3, d.countRows());
		assertEquals(2, d.countFields(0));
		assertEquals("a\tb\r", d.getRow(0));
		assertEquals("", d.getField(1, 0));
		assertEquals(7, d.getFieldInt(2, 0));
		assertEquals(3.5f, d.getFieldFloat(1, 1));
		assertEquals(-1, d.getFieldInt(1, 0));
		assertEquals(0, new db("OK").countRows());
		assertEquals(0, new db("ERROR").countRows());

		String[] cols = { "x", "y" };
		assertEquals("2", d.findData("y", cols, 2));
		assertEquals("", d.findData("z", cols, 2));
		d.setTable("T", new db(col("x", "int") + col("y", "int")));
		assertEquals("7", d.findData("x", 2));

		d.setField(0, 1, "bb");
		assertEquals("a\tbb\r", d.getRow(0));
		d.setRow(1, "c\td\r");
		assertEquals("c", d.getField(1, 0));
		assertEquals(3, d.countRows());
		db last = new db("a\tb");
		last.setField(0, 1, "x");
		assertEquals("a\tx", last.toString());

		db e = new db("a\tb\rc\r");
		assertEquals("a\t", e.extractString());
		assertEquals("b\r", e.extractString());
		assertEquals("c\r", e.extractString());
		assertEquals("", e.toString());

		db r = db.convertDataTo_rasDB("#a;b#c;d");
		assertEquals(2, r.countRows());
		assertEquals("d", r.getField(1, 1));
		assertArrayEquals(new String[] { "a", "", "c" }, db.splitRow(" a \tNULL\tc"));
		assertArrayEquals(new String[] { "r1", "r2" }, db.splitInRows("r1\rr2\r"));
		assertEquals(Arrays.asList("a", "b", "c"), db.extractStringsFromString("a\tb\tc\r"));
	}

	static db importRows(String table) {
		db d = new db("name\tage\tcode\toid\rBob\t42\tAB1\t7\rO'Brien\t\tX\t8\r");
		d.setDatabase("DB");
		d.setTable(table, new db(col("name", "varchar") + col("age", "int") + col("code", "varchar") + col("oid", "int")));
		return d;
	}

	@Test
	void importSql() {
		db d = importRows("T");
		d.setKeyColumns("oid", "", "");
		assertEquals("if not exists (select * from DB.dbo.T where oid=7) insert into DB.dbo.T (oid) values (7)",
				d.makeInsertQuery(1));
		assertEquals("update DB.dbo.T set name='Bob', age=42, code='AB1' where oid=7", d.makeUpdateQuery(1, false));
		assertArrayEquals(new int[] { 3 }, d.getIdentifiersInt());
		assertEquals("DB.dbo.T", d.makeFullTableName());
		assertEquals("A1", db.convertColumnName("HLAtype", "rHLA_A", false));
		assertEquals("select a,convert(char(8),b,112),convert(char(5),c,108),convert(varchar,d,120)",
				db.makeSelectStr(new String[] { "a", "¤b", "€c", "£d" }));
		String[] cols = { "a", "b" };
		assertEquals(1, db.findField("b", cols));
		assertEquals(-1, db.findFieldPos("c", cols));
	}

	@Test
	void importSqlQuotesKeysAndEmptyValues() {
		db d = importRows("T");
		d.setKeyColumns("name", "code", "");
		assertEquals("if not exists (select * from DB.dbo.T where name='O''Brien' and code='X') "
				+ "insert into DB.dbo.T (name,code) values ('O''Brien','X')", d.makeInsertQuery(2));
		assertEquals("update DB.dbo.T set age=null, oid=8 where name='O''Brien' and code='X'", d.makeUpdateQuery(2, false));

		d.setKeyColumns("uid", "", "");
		assertEquals("", d.makeInsertQuery(1), "a key missing from the header row builds nothing");

		db id = new db("id\tname\r17\tAnn\r");
		id.setDatabase("DB");
		id.setTable("T", new db(col("id", "int") + col("name", "varchar")));
		id.setKeyColumns("id", "", "");
		assertEquals("if not exists (select * from DB.dbo.T where id=(select uid from PU.dbo.unique_id where oid=17)) "
				+ "insert into DB.dbo.T (id) values ((select uid from PU.dbo.unique_id where oid=17))", id.makeInsertQuery(1));
		assertEquals("update DB.dbo.T set name='Ann' where id=(select uid from PU.dbo.unique_id where oid=17)",
				id.makeUpdateQuery(1, false));
	}

	@Test
	void convertColumnNameMapsPerTableAndSide() {
		assertEquals("A1", db.convertColumnName("HLAtype", "dHLA_A", true));
		assertEquals("dHLA_A", db.convertColumnName("HLAtype", "dHLA_A", false));
		assertEquals("anv", db.convertColumnName("virusSerologi", "anv4", false));
		assertEquals("anv99", db.convertColumnName("virusSerologi", "anv", true));
		assertEquals("allan", db.convertColumnName("ldonor_bas", "anv", false));
		assertEquals("sjukhus", db.convertColumnName("ddonor_min", "don_hosp", false));
		assertEquals("dose3", db.convertColumnName("smart_fu_is", "dose_drug3", false));
		assertEquals("recBlgr", db.convertColumnName("ldonor_bas", "recBlgr", false));
	}

	@Test
	void updateSets() {
		assertEquals("a=1,b='it''s'", sql.updSQLstr_str("a=1", "b", "x", "it's"));
		assertEquals("", sql.updSQLstr_str("", "b", "same", "same"));
		assertEquals("b='abc'", sql.updSQLstr_str("", "b", "", "abcdef", 3));
		assertEquals("b=null", sql.updSQLstr_str("", "b", "x", ""));
		assertEquals("n=-12", sql.updSQLstr_int("", "n", "5", "-12"));
		assertEquals("", sql.updSQLstr_int("", "n", "12", "012"));
		assertEquals("f=1.3", sql.updSQLstr_float("", "f", "1.2", "1,26", 1));
		assertEquals("", sql.updSQLstr_float("", "f", "1.26", "1,26", 1));
		assertEquals("d='20240229'", sql.updSQLstr_date("", "d", "2024-02-28", "2024-02-29"));
		assertEquals("x, d=null", db.updSQLstr_date("x", "d", "2024-02-28", ""));
		assertEquals("", db.updSQLstr_date("", "d", "20240228", "2024-02-28"));
		assertEquals("t='2024-02-29 08:30'", db.testTidpunktUpdate("", "2024-02-29 08:30:00.0", "20240229", "08:00", "t"));
		assertEquals("", db.testTidpunktUpdate("", "2024-02-29 08:30:00.0", "20240229", "08:30", "t"));
		assertEquals("t=null", db.testTidpunktUpdate("", "", "20240229", "", "t"));
	}

	@Test
	void serverAnswers() {
		String s = "\u0001OK\u0002\u0001ERROR: bad\u0002\u0001a\tb\r\u0002";
		assertEquals("a\tb\r", db.extractSqlAnswer(s, 2));
		assertEquals("", db.extractSqlAnswer(s, 3));
		assertEquals("ERROR: bad", db.findErrorQuery(1, s));
		assertEquals("", db.findErrorQuery(5, s));
		assertArrayEquals(new boolean[] { false, true, false }, db.ERROR_multi(s, false));
		assertNull(db.ERROR_multi("OK", false));
		assertTrue(db.getMultiERROR(null, 0));
		assertFalse(db.getMultiERROR(new boolean[] { false }, 0));
		assertTrue(db.getMultiERROR(new boolean[] { false }, 1));
		assertTrue(db.ERROR("x SQL EXCEPTION y", false, ""));
		assertFalse(db.ERROR("SQL EXCEPTION null", false, ""));
		assertFalse(db.gotERROR("OK"));
		assertTrue(db.EMPTY("OK 0 rows"));
		assertFalse(db.EMPTY("a\r"));
	}

	@Test
	void privileges() {
		Privileges.rawPRIVILEGESStr = "cdn:JNJN,njf:JJNN";
		Privileges p = new Privileges(Privileges.PRIVILEGES.PRIV_NJURTX);
		assertTrue(p.maySelect() && p.mayInsert() && !p.mayUpdate() && !p.mayDelete());
		p.setUpdate(true);
		p.setSelect(false);
		assertEquals("NJJN", p.toString());
		p.setInsert(false);
		p.setDelete(true);
		assertTrue(!p.mayInsert() && p.mayDelete());
		assertEquals("NNNN", Privileges.extractPRIVILEGES(Privileges.PRIVILEGES.PRIV_VL));
		Privileges.isMaster = true;
		assertEquals("JJJJ", Privileges.extractPRIVILEGES(Privileges.PRIVILEGES.PRIV_VL));
		Privileges.isMaster = false;
		assertFalse(new Privileges("J").mayInsert());

		String raw = Privileges.rawPRIVILEGESStr;
		assertEquals("JNJN", db.findPRIVILEGES(Privileges.PRIVILEGES.PRIV_CD, raw, "X"));
		assertEquals("NNNN", db.findPRIVILEGES(Privileges.PRIVILEGES.PRIV_NTXUTRED, raw, "X"));
		assertEquals("JJJJ", db.findPRIVILEGES(Privileges.PRIVILEGES.PRIV_VL, raw, "AD"));
		assertEquals("JJNN", db.findPrivileges(db.PRIVILEGES.PRIV_NJURTX, raw, "X"));
		assertEquals("NNNN", db.findPrivileges(db.PRIVILEGES.PRIV_VL, raw, "X"));
		assertEquals("NNNN", Privileges.extractPRIVILEGES(Privileges.PRIVILEGES.PRIV_LD), "PRIV_LD has no tag");
		assertEquals("NNNN", db.findPRIVILEGES(Privileges.PRIVILEGES.PRIV_LD, raw, "X"));
		assertEquals("NNNN", db.findPrivileges(db.PRIVILEGES.PRIV_LD, raw, "X"));
		assertTrue(db.maySelect("JNJN") && !db.mayInsert("JNJN") && db.mayUpdate("JNJN") && !db.mayDelete("JNJN"));
		assertFalse(db.mayDelete("JJJ"));
		assertTrue(db.findRoles(db.ROLES.PATOLOG, "NNNJ"));
		assertFalse(db.findRoles(db.ROLES.BMATP, "JJJJ"));
	}

	@Test
	void dates() {
		assertTrue(date.testDate("2024-02-29"));
		assertFalse(date.testDate("2023-02-29"));
		assertFalse(db.testDate("2024-13-01"));
		assertFalse(date.testDate("202402"));
		assertEquals(-1000000, date.dateToInt("2024-02-30"));
		assertEquals("20240229", db.intToDate(db.dateToInt("2024-02-29")));
		assertEquals("2024-02-29", db.formatDate("20240229", 1));
		assertEquals("20240229", date.formatDate("20240229", 0));
		assertEquals(LocalDate.now().toString(), date.today());
		String now = date.getCurrentDateTime();
		LocalDateTime.parse(now, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		assertEquals("TO", date.dayOfTheWeek("2024-02-29"));
		assertEquals(0, date.dayOfTheWeekInt("2026-12-13"));
		assertEquals("", date.dayOfTheWeek("x"));
		assertEquals(-1, date.dayOfTheWeekInt(""));
	}

	@Test
	void dayNumbersFollowTheCalendarAcrossLeapAndCenturyYears() {
		assertEquals(1, date.dateToInt("19000101"));
		assertEquals(36525, date.dateToInt("20000101"));
		LocalDate d = LocalDate.of(1896, 1, 1);
		int prev = date.dateToInt("18951231");
		while (d.getYear() <= 2104) {
			String s = d.toString().replace("-", "");
			int v = date.dateToInt(s);
			assertEquals(prev + 1, v, s);
			assertEquals(s, date.intToDate(v));
			if (v > 0)
				assertEquals(d.getDayOfWeek().getValue() % 7, date.dayOfTheWeekInt(s), s);
			prev = v;
			d = d.plusDays(1);
		}
		assertFalse(date.testDate("19000229"));
		assertTrue(date.testDate("20000229"));
		assertFalse(date.testDate("21000229"));
	}

	@Test
	void numbersText() {
		assertEquals("123", db.removeNonNumbers("1a2-3"));
		assertEquals("1.5", db.removeNonNumbersKeepKommaToPunkt("1,5 kg"));
		assertTrue(db.integer_isValid("5", 1, 10));
		assertFalse(db.integer_isValid("11", 1, 10));
		assertEquals(3, db.integer_convertTo("2.5"));
		assertEquals("-1", db.integer_convertStr("x"));
		assertTrue(db.float_isValid("2,5", 1, 3));
		assertFalse(db.float_isValid("4", -1, 3));
		assertEquals(2.5f, db.float_convertTo("2,5"));
		assertEquals("2.5", db.float_convertStr("2,5"));
		assertEquals("1.3", db.floatToString(1.26f, 1));
		assertEquals("", db.floatToString(-1f, 1));
		assertEquals("1.3", db.floatToString("1,26", 1));
		assertEquals("", db.floatToString("", 1));
		assertEquals("-1.50", db.convertFloatToString("-1,5", 2));
		assertEquals("", db.convertFloatToString("x", 2));
		assertEquals("2.25", db.convertFloatToString(2.25f, 2));
		assertEquals(123, db.convertStringToInt("12a3"));
		assertEquals(-1, db.convertStringToInt(null));
		assertTrue(db.str_equals("", ""));
		assertFalse(db.str_equals("a", "ab"));
		assertEquals("ab", db.str_trunc("abc", 2));
		assertEquals(2, db.countChars('a', "banan"));
		assertEquals(3, db.countCharsInString('n', "nnn"));
		assertEquals(2, db.getCharPosition('n', "ban"));
		assertEquals(-1, db.getCharPosition('x', "ban"));
		String masked = db.maskTabReturn("a\tb\nc\r");
		assertEquals(-1, masked.indexOf('\t'));
		assertEquals("a\tb\nc\r", db.demaskTabReturn(masked));
		String mac = db.adjustMacString("Åsa's é");
		assertEquals("|Asa|£s |s", mac);
		assertEquals("Åsa's é", db.restoreMacString(mac));
		assertEquals("å", db.fromUTF8("å"));
		assertEquals("Ã¥", db.toUTF8("å"));
		List<String> l = new ArrayList<>(Arrays.asList("b", "a", "c"));
		Collections.sort(l, db.compAlfabet);
		assertEquals(Arrays.asList("a", "b", "c"), l);
	}

	@Test
	void floatIsValidRefusesUnreadableText() {
		assertFalse(db.float_isValid("abc", -1, -1));
		assertEquals(db.FLOAT_ERROR, db.float_convertTo(""));
	}

	@Test
	void bytes() {
		byte[] b4 = db.convertIntTo4Array(-123456);
		assertEquals(-123456, db.convertArrayToInt(b4));
		byte[] b8 = db.convertIntTo8Array(-1);
		assertEquals(8, b8.length);
		assertEquals(4294967295L, db.getLongBytes(b8));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 0, 0, 0, 0 }, db.convertToLongArray(new byte[] { 1, 2, 3, 4 }));
		assertNull(db.convertToLongArray(new byte[2]));
		assertEquals((short) -300, db.convertArrayToShort(db.convertShortToArray((short) -300)));
		byte[] buf = new byte[8];
		db.insertIntToArray(70000, buf, 1);
		db.insertShortToArray((short) 513, buf, 5);
		assertEquals(70000, db.extractIntFromArray(buf, 1));
		assertEquals(513, db.extractShortFromArray(buf, 5));
		assertArrayEquals(new byte[] { 1, 2 }, db.getShortBytes((short) 513));
		assertArrayEquals(new byte[] { 0x78, 0x56, 0x34, 0x12 }, db.getIntBytes(0x12345678));
		assertEquals(0x12345678, db.getIntBytes(db.getIntBytes(0x12345678)));
		assertEquals(65535, db.getIntBytes(new byte[] { -1, -1 }));
		assertEquals(0, db.getIntBytes(new byte[3]));
		assertEquals(-5L, db.getLongBytes(db.getLongBytes(-5L)));
	}

	@Test
	void statistics() throws Exception {
		ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(5, 1, 3));
		ArrayList<Float> floats = new ArrayList<>(Arrays.asList(2.5f, -1.5f, 4f));
		assertEquals(Arrays.asList(1, 3, 5), math.sort(ints));
		assertEquals(Arrays.asList(-1.5f, 2.5f, 4f), math.sortF(floats));
		assertEquals(3f, math.median(ints));
		assertEquals(2.5f, math.medianF(floats));
		assertEquals(3f, math.medel(ints));
		assertEquals(5f / 3, math.medelF(floats), 1e-6);
		assertEquals(1f, math.min(ints));
		assertEquals(5f, math.max(ints));
		assertEquals(-1.5f, math.minF(floats));
		assertEquals(4f, math.maxF(floats));
		assertEquals(-1f, math.medel(new ArrayList<>()));
		assertEquals(0f, math.median(new ArrayList<>()));

		String digits = new BigInteger(1, MessageDigest.getInstance("MD5").digest("abc".getBytes())).toString(10);
		int sum = 0;
		for (char c : String.format("%32s", digits).replace(' ', '0').toCharArray())
			sum += c;
		assertEquals("abc".hashCode() + sum, math.calc_hash_MD5("abc"));
	}

	@Test
	void comparatorsTakeRepeatedValues() {
		Random rnd = new Random(1);
		ArrayList<Integer> ints = new ArrayList<>();
		ArrayList<Float> floats = new ArrayList<>();
		List<String> words = new ArrayList<>();
		for (int i = 0; i < 400; i++) {
			ints.add(rnd.nextInt(3));
			floats.add((float) rnd.nextInt(3));
			words.add("w" + rnd.nextInt(3));
		}
		ArrayList<Integer> sorted = math.sort(ints);
		for (int i = 1; i < sorted.size(); i++)
			assertTrue(sorted.get(i - 1) <= sorted.get(i));
		math.median(ints);
		math.medianF(floats);
		assertEquals(400, math.sortF(floats).size());
		Collections.sort(words, db.compAlfabet);
		assertEquals(0, db.compAlfabet.compare("w1", "w1"));
	}

	@Test
	void medianAndMeanOfAnEvenCountKeepTheFraction() {
		ArrayList<Integer> ints = new ArrayList<>(Arrays.asList(2, 1));
		assertEquals(1.5f, math.median(ints));
		assertEquals(1.5f, math.medel(ints));
	}

	@Test
	void hl7() {
		HL7 h = new HL7("MSH|^~\\&|LAB\rPID|1||1234^^^SE\rOBX|1|NM|ALB^Albumin||40\rOBX|2|NM|CRP\rOBX|3||\r");
		List<String> sections = h.GetSections();
		Collections.sort(sections);
		assertEquals(Arrays.asList("MSH", "OBX", "OBX-2", "OBX-3", "PID"), sections);
		assertEquals("1234^^^SE", h.GetSectionStr("PID", 3));
		assertEquals("Albumin", h.GetEntry("OBX", 3, 1));
		assertEquals("CRP", h.GetEntry("OBX-2", 3, 0));
		assertEquals(4, h.SectionSubfieldsCount("PID", 3));
		assertEquals(6, h.SectionFieldsCount("OBX"));
		assertEquals("", h.GetEntry("PID", 2, 0), "an empty field reads as empty");
		assertEquals("", h.GetSectionStr("ZZZ", 1));
		assertEquals("", h.GetEntry("OBX", 9, 0));
		assertEquals(-1, h.SectionFieldsCount("ZZZ"));
		assertEquals(-1, h.SectionSubfieldsCount("OBX", -1));
	}

	@Test
	void hl7CrLfLinesAndRepeatsBeyondTwentyFour() {
		StringBuilder s = new StringBuilder("MSH|a\r\n");
		for (int i = 1; i <= 30; i++)
			s.append("NTE|").append(i).append("\r\n");
		HL7 h = new HL7(s.toString());
		assertEquals("a", h.GetEntry("MSH", 1, 0));
		assertEquals("24", h.GetEntry("NTE-24", 1, 0));
		assertEquals(-1, h.SectionFieldsCount("NTE-25"));
		assertEquals(0, new HL7("MSH|a").GetSections().size());
	}

	@Test
	void texts() {
		String was = lang.langStr;
		try {
			lang.langStr = "SWE";
			assertEquals("Spara", lang.get(lang.SAVE));
			assertEquals("Ja", lang.convertJN('J'));
			assertEquals("Ditt operativsystem Linux st\u00f6ds inte \u00e4n fullt ut", lang.get(lang.OS_NOT_SUPPORTED, "Linux"));
			lang.langStr = "ENG";
			assertEquals("Save", lang.get(lang.SAVE));
			assertEquals("No", lang.convertJN('N'));
			assertEquals("", lang.convertJN('X'));
			assertEquals("Save", lang.get(lang.SAVE, "x"));
			assertEquals("", lang.get(9999));
		} finally {
			lang.langStr = was;
		}
	}

	@Test
	void sithsCopiesTheBundledModuleHome(@org.junit.jupiter.api.io.TempDir Path home) throws Exception {
		String was = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try {
			String path = siths.pkcs11_path("amd64");
			assertEquals(home + "/iidp11.dll", path);
			assertEquals(new String(siths.class.getResourceAsStream("/res/iidp11_S.dll").readAllBytes()),
					Files.readString(Path.of(path)));
			assertEquals(path, siths.pkcs11_load_dll(false));
			assertTrue(Files.readString(Path.of(path)).contains("iidp11.dll"));
		} finally {
			System.setProperty("user.home", was);
		}
	}
}

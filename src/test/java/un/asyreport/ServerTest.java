/*
 * Exercises the server facade with a report configuration document and with the user finder and
 * lookup tables. The first test runs one configuration through its whole life: it is opened blank,
 * filled and stored, reopened by its COD key and compared field by field, then changed and stored
 * again, and finally deleted and checked to be gone. The three helpers wrap the steps both tests
 * repeat: a keyed open, appending a row to a sub-list, and reading one field across every row of a
 * sub-list.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.kernel.core.search.ResultItem;
import so.kernel.server.Server;
import un.asyreport.confreport.D_ConfReport;

/** The server stand-in's core: a report configuration's life, finder and lookup rows. */
class ServerTest {

	static D_ConfReport open(Object code) throws Exception {
		D_ConfReport doc = new D_ConfReport();
		DataSet keys = null;
		if (code != null) {
			keys = new DataSet();
			keys.add("COD").tryToSetContent(code);
		}
		Server.get().open(doc, keys);
		return doc;
	}

	/**
	 * Fields and values pair up by index, so values must be at least as long as fields or the loop
	 * throws ArrayIndexOutOfBoundsException. The row is appended to the sub-list only after all of
	 * its fields are set.
	 */
	static void add(D_ConfReport doc, String list, String[] fields, Object... values) {
		SubDataSet sub = (SubDataSet) doc.ds(list);
		DataSet e = (DataSet) sub.createDocument();
		for (int i = 0; i < fields.length; i++) {
			e.de(fields[i]).tryToSetContent(values[i]);
		}
		sub.addDocument(e);
	}

	/**
	 * String.valueOf turns null content into "null" rather than null, which List.of would reject,
	 * so a row with an empty field still yields a list.
	 */
	static List<String> column(D_ConfReport doc, String list, String field) {
		SubDataSet sub = (SubDataSet) doc.ds(list);
		String[] out = new String[sub.countAll()];
		for (int i = 0; i < out.length; i++) {
			out[i] = String.valueOf(((DataSet) sub.getAllAt(i)).de(field).getContent());
		}
		return List.of(out);
	}

	@Test
	void reportConfigurationIsStoredLoadedChangedAndDeleted() throws Exception {
		D_ConfReport doc = open(null);
		// Even before any key is given, the new document comes with its lists filled: index 1 of
		// getListBU() is "HQ", and TMP.ACC holds a String[] containing "ACC-200".
		assertEquals("HQ", doc.getListBU()[1]);
		assertTrue(List.of((String[]) doc.ds("TMP").de("ACC").getContent()).contains("ACC-200"));
		doc.de("COD").tryToSetContent("SRV1");
		doc.de("NAM").tryToSetContent("Server report");
		doc.de("DSC").tryToSetContent("Stored by the test");
		doc.de("GRP").tryToSetContent(2);
		doc.ds("FLE").de("FLE").tryToSetContent(new byte[] { 1, 2, 3 });
		doc.ds("FLE").de("NAM").tryToSetContent("server.jasper");
		add(doc, "CRT", new String[] { "COD", "DSC" }, "06", "Period");
		add(doc, "CRT", new String[] { "COD", "DSC" }, "07", "Customs office");
		add(doc, "IIN", new String[] { "IDE", "USR", "NAM" }, 2, "jdoe", "John Doe");
		add(doc, "IIN", new String[] { "IDE", "USR", "NAM" }, 1, "admin", "System Administrator");
		Server.get().store(doc);

		D_ConfReport loaded = open("SRV1");
		assertEquals("Created", loaded.getDocumentStatus());
		// GRP is compared with the Integer 2, so the value must come back as an integer and not as
		// text.
		assertEquals(List.of("Server report", "Stored by the test", 2, "server.jasper"),
				List.of(loaded.de("NAM").getContent(), loaded.de("DSC").getContent(), loaded.de("GRP").getContent(), loaded.ds("FLE").de("NAM").getContent()));
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) loaded.ds("FLE").de("FLE").getContent());
		assertEquals(List.of("06", "07"), column(loaded, "CRT", "COD"));
		assertEquals(List.of("admin", "jdoe"), column(loaded, "IIN", "USR"));
		assertEquals(List.of("System Administrator", "John Doe"), column(loaded, "IIN", "NAM"));

		loaded.de("NAM").tryToSetContent("Renamed");
		SubDataSet crt = (SubDataSet) loaded.ds("CRT");
		// Removes the first CRT row ("06"); after the store and reload only "07" may remain.
		crt.deleteDocument((DocumentInterface) crt.getAllAt(0));
		Server.get().store(loaded);
		D_ConfReport changed = open("SRV1");
		assertEquals("Renamed", changed.de("NAM").getContent());
		assertEquals(List.of("07"), column(changed, "CRT", "COD"));

		Server.get().delete(changed);
		assertTrue(Server.get().find(D_ConfReport.class.getName(), "SRV1").isEmpty());
		assertThrows(IllegalArgumentException.class, () -> open("SRV1"));
		// Deleting the configuration must also remove the rows of ASYREPORT_RIGHTACCESS whose
		// RAC_COD is the configuration's code.
		assertTrue(Server.get().query("SELECT * FROM ASYREPORT_RIGHTACCESS WHERE RAC_COD = 'SRV1'").isEmpty());
	}

	@Test
	void finderAndLookupRowsComeFromTheTables() throws Exception {
		List<ResultItem> users = Server.get().find("so.provider.usr.D_Usr", "smith");
		assertEquals(1, users.size());
		// Result items are read by dotted paths: IDE.NAM is the login, IDE.ID the numeric id and
		// DAT.FUL the full name.
		assertEquals(List.of("msmith", 3, "Mary Smith"),
				List.of(users.get(0).getData("IDE.NAM"), users.get(0).getData("IDE.ID"), users.get(0).getData("DAT.FUL")));
		// The row is inserted straight into the table, so the assertion on the next line holds
		// only if lookup reads the table at the time of the call rather than data read earlier.
		Server.get().update("INSERT INTO UN_CUO_TAB VALUES ('CUO09', 'Border post')");
		assertTrue(Server.get().lookup("UN_CUO_TAB").stream().anyMatch(r -> r[0].equals("CUO09") && r[1].equals("Border post")));
	}
}

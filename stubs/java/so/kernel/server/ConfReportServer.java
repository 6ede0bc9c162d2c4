package so.kernel.server;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyreport.confreport.D_ConfReport;

/**
 * The server stand-in's part for report configurations (D_ConfReport): its finder, initialisation (client accounts
 * TMP.ACC, business units TMP.LBU), load, store and delete of the report with its criteria and access rights, the
 * stored report of a code (2025) and the users of a business unit, client account or customs office (3024-3026).
 */
final class ConfReportServer {

	private ConfReportServer() {
	}

	static void register(final Server s) {
		s.finder(D_ConfReport.class.getName(),
				"SELECT CONF_COD, CONF_NAM FROM ASYREPORT_CONFREPORT WHERE UPPER(CONF_COD) LIKE ? OR UPPER(CONF_NAM) LIKE ? ORDER BY CONF_COD", "COD",
				"NAM");
		s.on(D_ConfReport.class, Server.INIT, (doc, data) -> {
			doc.ds("TMP").de("ACC").tryToSetContent(codes(s.query("SELECT ACC_COD FROM UN_ACC_TAB ORDER BY 1")));
			doc.ds("TMP").de("LBU").tryToSetContent(codes(s.query("SELECT BU_COD FROM UN_BU_TAB ORDER BY 1")));
			return null;
		});
		s.on(D_ConfReport.class, Server.LOAD, (doc, keys) -> load(s, doc, keys.de("COD").getContent()));
		s.on(D_ConfReport.class, Server.STORE, (doc, data) -> {
			s.transaction(ConfReportServer::store, doc, null);
			return null;
		});
		s.on(D_ConfReport.class, Server.DELETE, (doc, data) -> {
			s.transaction((d, x) -> {
				Object code = d.de("COD").getContent();
				s.update("DELETE FROM ASYREPORT_CRITERIA WHERE CRT_REP = ?", code);
				s.update("DELETE FROM ASYREPORT_RIGHTACCESS WHERE RAC_COD = ?", code);
				s.update("DELETE FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", code);
				return null;
			}, doc, null);
			return null;
		});
		s.on(D_ConfReport.class, 2025, (doc, data) -> {
			DataSet result = new DataSet();
			Object code = data.de("COD").getContent();
			D_ConfReport stored = null;
			if (!s.query("SELECT 1 FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", code).isEmpty()) {
				stored = new D_ConfReport();
				load(s, stored, code);
			}
			// a code that is not stored is read as no data set
			result.tryToSetContent(new DocumentRead_Item(stored));
			return result;
		});
		users(s, 3024, "LBU", "USR_BU");
		users(s, 3025, "ACC", "USR_ACC");
		users(s, 3026, "CUO", "USR_CUO");
	}

	private static String[] codes(List<Object[]> rows) {
		return rows.stream().map(r -> String.valueOf(r[0])).toArray(String[]::new);
	}

	/** The users of a group, as rows of login, name and id. */
	private static void users(final Server s, int id, final String field, final String column) {
		s.on(D_ConfReport.class, id, (doc, data) -> {
			DataSet result = new DataSet();
			result.add(field).tryToSetContent(new ArrayList<Object[]>(
					s.query("SELECT USR_NAM, USR_FUL, USR_ID FROM UN_USR_TAB WHERE " + column + " = ? ORDER BY USR_NAM", data.de(field).getContent())));
			return result;
		});
	}

	private static DataSet load(Server s, KDocument doc, Object code) throws Exception {
		List<Object[]> found = s.query(
				"SELECT CONF_COD, CONF_NAM, CONF_DSC, CONF_GRP, CONF_FLE, CONF_FLN FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", code);
		if (found.isEmpty()) {
			throw new IllegalArgumentException("No report " + code);
		}
		Object[] c = found.get(0);
		String[] paths = { "COD", "NAM", "DSC", "GRP", "FLE.FLE", "FLE.NAM" };
		for (int i = 0; i < paths.length; i++) {
			doc.de(paths[i]).tryToSetContent(c[i]);
		}
		SubDataSet crt = (SubDataSet) doc.ds("CRT");
		for (Object[] r : s.query("SELECT CRT_COD, CRT_DSC FROM ASYREPORT_CRITERIA WHERE CRT_REP = ? ORDER BY CRT_POS", code)) {
			add(crt, new String[] { "COD", "DSC" }, r);
		}
		SubDataSet users = (SubDataSet) doc.ds("IIN");
		for (Object[] r : s.query("SELECT U.USR_ID, R.RAC_USR, U.USR_FUL FROM ASYREPORT_RIGHTACCESS R LEFT JOIN UN_USR_TAB U ON U.USR_NAM = R.RAC_USR"
				+ " WHERE R.RAC_COD = ? ORDER BY R.RAC_USR", code)) {
			add(users, new String[] { "IDE", "USR", "NAM" }, r);
		}
		return null;
	}

	private static void add(SubDataSet list, String[] fields, Object[] values) {
		DataSet element = (DataSet) list.createDocument();
		for (int i = 0; i < fields.length; i++) {
			element.de(fields[i]).tryToSetContent(values[i]);
		}
		list.addDocument(element);
	}

	/** Inserts a new report or updates the stored one, with its criteria and the users of IIN. */
	private static DataSet store(KDocument doc, DataSet unused) throws Exception {
		Server s = Server.get();
		Object code = doc.de("COD").getContent();
		Object[] values = { doc.de("NAM").getContent(), doc.de("DSC").getContent(), doc.de("GRP").getContent(), doc.ds("FLE").de("FLE").getContent(),
				doc.ds("FLE").de("NAM").getContent(), code };
		if (doc.getDocumentStatus() == null) {
			s.update("INSERT INTO ASYREPORT_CONFREPORT (CONF_NAM, CONF_DSC, CONF_GRP, CONF_FLE, CONF_FLN, CONF_COD) VALUES (?, ?, ?, ?, ?, ?)", values);
		} else {
			s.update("UPDATE ASYREPORT_CONFREPORT SET CONF_NAM = ?, CONF_DSC = ?, CONF_GRP = ?, CONF_FLE = ?, CONF_FLN = ? WHERE CONF_COD = ?", values);
		}
		s.update("DELETE FROM ASYREPORT_CRITERIA WHERE CRT_REP = ?", code);
		SubDataSet crt = (SubDataSet) doc.ds("CRT");
		for (int i = 0; i < crt.countAll(); i++) {
			DataSet c = (DataSet) crt.getAllAt(i);
			s.update("INSERT INTO ASYREPORT_CRITERIA (CRT_REP, CRT_POS, CRT_COD, CRT_DSC) VALUES (?, ?, ?, ?)", code, i, c.de("COD").getContent(),
					c.de("DSC").getContent());
		}
		s.update("DELETE FROM ASYREPORT_RIGHTACCESS WHERE RAC_COD = ?", code);
		SubDataSet users = (SubDataSet) doc.ds("IIN");
		for (int i = 0; i < users.countAll(); i++) {
			s.update("INSERT INTO ASYREPORT_RIGHTACCESS (RAC_COD, RAC_USR) VALUES (?, ?)", code, ((DataSet) users.getAllAt(i)).de("USR").getContent());
		}
		return null;
	}
}

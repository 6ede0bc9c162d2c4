package so.kernel.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.TransactionEvent;
import so.kernel.core.search.ResultItem;

/**
 * Stand-in for the customs system's server (which cannot be had), in process over an H2 database (the asyreport.db
 * setting). It creates the module's tables (un/asyreport/asyreport.sql) and the host's (host/host.sql) when they are
 * missing, answers each document's middle events through the handlers its parts register by document class and
 * event id, and serves the host: initialising, loading, storing and deleting documents, finder rows, lookup rows
 * and the rows of a table editor.
 */
public class Server {

	/** Host events a part may handle beside its middle events. */
	public static final int INIT = -1, LOAD = -2, STORE = -3, DELETE = -4;

	/** What answers an event of a document. */
	public interface Handler {
		DataSet apply(KDocument doc, DataSet data) throws Exception;
	}

	private static Server instance;

	private final Connection connection;

	private final Map<String, Handler> handlers = new HashMap<>();

	private final Map<String, String[]> finders = new HashMap<>();

	public static synchronized Server get() {
		if (instance == null) {
			instance = new Server(System.getProperty("asyreport.db", "jdbc:h2:~/asyreport/asyreport"));
		}
		return instance;
	}

	private Server(String url) {
		try {
			connection = DriverManager.getConnection(url, "sa", "");
			script("UN_USR_TAB", "/host/host.sql");
			script("ASYREPORT_CONFREPORT", "/un/asyreport/asyreport.sql");
		} catch (Exception e) {
			throw new IllegalStateException("The database " + url + " cannot be opened", e);
		}
		finder("so.provider.usr.D_Usr", "SELECT USR_NAM, USR_ID, USR_FUL FROM UN_USR_TAB WHERE UPPER(USR_NAM) LIKE ? OR UPPER(USR_FUL) LIKE ? ORDER BY USR_NAM",
				"IDE.NAM", "IDE.ID", "DAT.FUL");
		ConfReportServer.register(this);
		ReportServer.register(this);
		ExtractionServer.register(this);
	}

	/** Runs a script of statements ending with ";" when its first table is missing. */
	private void script(String table, String resource) throws Exception {
		if (!query("SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = ?", table).isEmpty()) {
			return;
		}
		try (InputStream in = Server.class.getResourceAsStream(resource); Statement st = connection.createStatement()) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "").split(";\\s*\\n")) {
				if (!sql.isBlank()) {
					st.execute(sql);
				}
			}
		}
	}

	public static String user() {
		return DesktopMain.getUserName();
	}

	public void on(Class<?> documentClass, int id, Handler handler) {
		handlers.put(documentClass.getName() + ":" + id, handler);
	}

	/** A finder of a document class: its SELECT (the searched text twice, as a LIKE pattern) and column names; the first column keys the row. */
	public void finder(String documentClass, String sql, String... columns) {
		String[] spec = new String[columns.length + 1];
		spec[0] = sql;
		System.arraycopy(columns, 0, spec, 1, columns.length);
		finders.put(documentClass, spec);
	}

	/** Answers a middle event. */
	public TransactionEvent apply(KDocument doc, int id, DataSet data) {
		Handler h = handlers.get(doc.getClass().getName() + ":" + id);
		if (h == null) {
			return new TransactionEvent(null, new IllegalArgumentException("No middle event " + id + " for " + doc.getClass().getName()));
		}
		try {
			return new TransactionEvent(h.apply(doc, data), null);
		} catch (Exception e) {
			return new TransactionEvent(null, e);
		}
	}

	/** Initialises a new document, then loads the stored one when keys are given. */
	public void open(KDocument doc, DataSet keys) throws Exception {
		run(doc, INIT, null);
		if (keys != null) {
			run(doc, LOAD, keys);
			doc.setDocumentStatus("Created");
		}
	}

	public void store(KDocument doc) throws Exception {
		run(doc, STORE, doc);
	}

	public void delete(KDocument doc) throws Exception {
		run(doc, DELETE, doc);
	}

	private void run(KDocument doc, int id, DataSet data) throws Exception {
		Handler h = handlers.get(doc.getClass().getName() + ":" + id);
		if (h != null) {
			h.apply(doc, data);
		}
	}

	public List<Object[]> query(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params); ResultSet rs = st.executeQuery()) {
			List<Object[]> rows = new ArrayList<>();
			while (rs.next()) {
				Object[] row = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					row[i] = rs.getObject(i + 1);
					if (row[i] instanceof Blob) {
						row[i] = ((Blob) row[i]).getBytes(1, (int) ((Blob) row[i]).length());
					}
				}
				rows.add(row);
			}
			return rows;
		}
	}

	public int update(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = prepare(sql, params)) {
			return st.executeUpdate();
		}
	}

	public PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement st = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			Object p = params[i];
			st.setObject(i + 1, p instanceof java.util.Date && !(p instanceof java.sql.Date) ? new java.sql.Date(((java.util.Date) p).getTime()) : p);
		}
		return st;
	}

	public Connection connection() {
		return connection;
	}

	/** Runs the work in one transaction. */
	public synchronized void transaction(Handler work, KDocument doc, DataSet data) throws Exception {
		connection.setAutoCommit(false);
		try {
			work.apply(doc, data);
			connection.commit();
		} catch (Exception e) {
			connection.rollback();
			throw e;
		} finally {
			connection.setAutoCommit(true);
		}
	}

	private static String name(String table) {
		if (!table.matches("[A-Z][A-Z0-9_]*")) {
			throw new IllegalArgumentException("Not a table or column: " + table);
		}
		return table;
	}

	/** The rows of a reference table: its first column (the code) and its second (the name). */
	public List<String[]> lookup(String table) {
		try {
			List<String[]> rows = new ArrayList<>();
			for (Object[] r : query("SELECT * FROM " + name(table) + " ORDER BY 1")) {
				rows.add(new String[] { String.valueOf(r[0]), String.valueOf(r[1]) });
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The name of a code of a reference table, or null. */
	public String lookupName(String table, String code) {
		return lookup(table).stream().filter(r -> r[0].equals(code)).map(r -> r[1]).findFirst().orElse(null);
	}

	/** The finder's rows of a document class whose code or name contains the text. */
	public List<ResultItem> find(String documentClass, String text) {
		String[] spec = finders.get(documentClass);
		String pattern = "%" + (text == null ? "" : text.trim().toUpperCase()) + "%";
		List<ResultItem> items = new ArrayList<>();
		try {
			for (Object[] r : query(spec[0], pattern, pattern)) {
				Map<String, Object> values = new LinkedHashMap<>();
				for (int i = 1; i < spec.length; i++) {
					values.put(spec[i], r[i - 1]);
				}
				DataSet keys = new DataSet();
				keys.add(spec[1]).tryToSetContent(r[0]);
				items.add(new ResultItem(keys, values));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return items;
	}

	/** The rows of a table, the given columns. */
	public List<Object[]> readTable(String table, String[] columns) {
		try {
			return query("SELECT " + names(columns) + " FROM " + name(table) + " ORDER BY 1");
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Replaces the rows of a table. */
	public void writeTable(final String table, final String[] columns, final List<Object[]> rows) throws Exception {
		transaction((doc, data) -> {
			update("DELETE FROM " + name(table));
			String marks = String.join(", ", java.util.Collections.nCopies(columns.length, "?"));
			for (Object[] row : rows) {
				update("INSERT INTO " + table + " (" + names(columns) + ") VALUES (" + marks + ")", row);
			}
			return null;
		}, null, null);
	}

	private static String names(String[] columns) {
		return String.join(", ", List.of(columns).stream().map(Server::name).toArray(String[]::new));
	}
}

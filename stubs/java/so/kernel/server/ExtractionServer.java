package so.kernel.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;

import un.asyreport.extractions.D_extractions;
import un.asyreport.sharedUtils.SharedUtils;

/**
 * The server stand-in's part for BI extractions (D_extractions): a user's property (SharedUtils.USER_PROPERTY, from
 * the users table's column USR_&lt;property&gt;), the preview of a catalogue report (1027: its query with the FORM
 * values and the row limit LMT, rows zipped with column names first) and a request (1028: the report or analytical
 * sub-report run with its own row limit, its rows written as CSV into the asyreport.results folder).
 */
final class ExtractionServer {

	private static final Pattern PARAMETER = Pattern.compile(":([A-Z_][A-Z0-9_]*)");

	private ExtractionServer() {
	}

	static void register(final Server s) {
		s.on(D_extractions.class, SharedUtils.USER_PROPERTY, (doc, data) -> {
			String column = "USR_" + data.de("PRP").getString("").toUpperCase();
			if (!column.matches("[A-Z_]+")) {
				throw new IllegalArgumentException("No user property " + column);
			}
			List<Object[]> found = s.query("SELECT " + column + " FROM UN_USR_TAB WHERE USR_NAM = ?", data.de("USR").getContent());
			DataSet result = new DataSet();
			result.add("VAL").tryToSetContent(found.isEmpty() ? null : found.get(0)[0]);
			return result;
		});
		s.on(D_extractions.class, 1027, (doc, data) -> {
			Object[] report = SharedUtils.getReportProperties(data.ds("RPT").de("NAM").getString(""));
			List<Object[]> rows = rows(s, report[1] + " " + data.ds("RPT").de("GRP").getString(""), data.ds("FORM"), data.de("LMT").getInt(0));
			DataSet result = new DataSet();
			result.add("DATA").tryToSetContent(rows.size() > 1 ? SharedUtils.zipObject(rows) : null);
			return result;
		});
		s.on(D_extractions.class, 1028, (doc, data) -> {
			Object[] report = SharedUtils.getReportProperties(data.ds("RPT").de("NAM").getString(""));
			// a sub-report is asked for only while its name ARN is set (choosing a report clears ARN, not ARS)
			String code = data.ds("RPT").de("ARN").getString("").isEmpty() ? "" : data.ds("RPT").de("ARS").getString("");
			String sql = report[1] + " " + data.ds("RPT").de("GRP").getString("");
			int limit = (Integer) report[6];
			if (!code.isEmpty()) {
				String[] sub = ((Map<String, String[]>) report[4]).get(code);
				sql = ((Map<String, String>) report[3]).get(code);
				limit = sub.length > 1 ? Integer.parseInt(sub[1].trim()) : 0;
			}
			List<Object[]> rows = rows(s, sql, data.ds("FORM"), limit);
			File folder = new File(System.getProperty("asyreport.results", System.getProperty("user.home") + "/asyreport/results"));
			folder.mkdirs();
			File file = new File(folder, data.ds("USR").de("NAM").getString("user") + "_" + (code.isEmpty() ? "report" : code) + "_"
					+ new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".csv");
			StringBuilder csv = new StringBuilder();
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					String v = row[i] == null ? "" : row[i].toString();
					csv.append(i > 0 ? "," : "").append(v.matches(".*[,\"\\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v);
				}
				csv.append('\n');
			}
			Files.write(file.toPath(), csv.toString().getBytes(StandardCharsets.UTF_8));
			DataSet result = new DataSet();
			result.add("FILE").tryToSetContent(file.getPath());
			return result;
		});
	}

	/** Runs a catalogue query, ":NAME" taking the form field NAME (empty is null); column names first. */
	private static List<Object[]> rows(Server s, String sql, DataSet form, int limit) throws Exception {
		List<Object> values = new ArrayList<>();
		Matcher m = PARAMETER.matcher(sql);
		while (m.find()) {
			DataField f = form.de(m.group(1));
			Object v = f == null ? null : f.getContent();
			values.add(v instanceof String && ((String) v).trim().isEmpty() ? null : v);
		}
		List<Object[]> rows = new ArrayList<>();
		try (PreparedStatement st = s.prepare(m.replaceAll("?"), values.toArray())) {
			st.setMaxRows(Math.max(limit, 0));
			try (ResultSet rs = st.executeQuery()) {
				Object[] columns = new Object[rs.getMetaData().getColumnCount()];
				for (int i = 0; i < columns.length; i++) {
					columns[i] = rs.getMetaData().getColumnLabel(i + 1);
				}
				rows.add(columns);
				while (rs.next()) {
					Object[] row = new Object[columns.length];
					for (int i = 0; i < row.length; i++) {
						row[i] = rs.getObject(i + 1);
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}
}

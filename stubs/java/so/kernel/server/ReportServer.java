package so.kernel.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleWriterExporterOutput;
import net.sf.jasperreports.poi.export.JRXlsExporter;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;

import un.asyreport.criteria.D_Criteria;
import un.asyreport.reportype.D_ReporType;

/**
 * The server stand-in's part for the report list (D_ReporType) and the report criteria (D_Criteria): the reports a
 * user may run (1033), the chosen report (1031) whose criteria initialise the criteria form, the company and
 * declarant checks (2029, 2030), and printing (2025): the report's stored .jasper filled on the database with the
 * criteria as parameters, exported as PDF, XLS or CSV.
 */
final class ReportServer {

	/** The report last chosen in a report list: its code. */
	private static Object chosen;

	private ReportServer() {
	}

	static void register(final Server s) {
		s.on(D_ReporType.class, Server.INIT, (doc, data) -> {
			doc.de("FILTER GRP").tryToSetContent(1);
			return null;
		});
		s.on(D_ReporType.class, 1033, (doc, data) -> {
			Vector<Vector<String>> columns = new Vector<>();
			for (int i = 0; i < 3; i++) {
				columns.add(new Vector<String>());
			}
			for (Object[] r : s.query(data.de("SELECT").getString(""), Server.user())) {
				for (int i = 0; i < 3; i++) {
					columns.get(i).add(r[i] == null ? "" : r[i].toString());
				}
			}
			DataSet result = new DataSet();
			result.add("VECTOR").tryToSetContent(columns);
			return result;
		});
		s.on(D_ReporType.class, 1031, (doc, data) -> {
			Object code = data.ds("REP").de("COD").getContent();
			if (s.query("SELECT 1 FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", code).isEmpty()) {
				throw new IllegalStateException("No report " + code);
			}
			chosen = code;
			return new DataSet();
		});
		s.on(D_Criteria.class, Server.INIT, (doc, data) -> {
			Vector<String> codes = new Vector<>();
			Vector<String> labels = new Vector<>();
			for (Object[] r : s.query("SELECT CRT_COD, CRT_DSC FROM ASYREPORT_CRITERIA WHERE CRT_REP = ? ORDER BY CRT_POS", chosen)) {
				codes.add(String.valueOf(r[0]));
				labels.add(String.valueOf(r[1]));
			}
			Vector<Vector<String>> vec = new Vector<>();
			vec.add(codes);
			vec.add(labels);
			List<Object[]> report = s.query("SELECT CONF_NAM FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", chosen);
			doc.ds("DOC").de("COD").tryToSetContent(chosen);
			doc.ds("DOC").de("NAM").tryToSetContent(report.isEmpty() ? null : report.get(0)[0]);
			doc.ds("DOC").de("VEC").tryToSetContent(vec);
			doc.de("WDE").tryToSetContent(new Date());
			return null;
		});
		check(s, 2029, "SELECT CMP_NAM, CMP_STA FROM UN_CMP_TAB WHERE CMP_COD = ?");
		check(s, 2030, "SELECT DEC_NAM, DEC_STA FROM UN_DEC_TAB WHERE DEC_COD = ?");
		s.on(D_Criteria.class, 2025, (doc, data) -> {
			D_Criteria criteria = (D_Criteria) data.de("CRIT").getContent();
			List<Object[]> file = s.query("SELECT CONF_FLE FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", criteria.ds("DOC").de("COD").getContent());
			if (file.isEmpty() || file.get(0)[0] == null) {
				throw new IllegalStateException("The report has no JASPER file");
			}
			JasperReport report = (JasperReport) JRLoader.loadObject(new ByteArrayInputStream((byte[]) file.get(0)[0]));
			Map<String, Object> values = new HashMap<>();
			parameters(criteria.ds("DOC").ds("CRT"), "", values);
			Map<String, Object> parameters = new HashMap<>();
			for (JRParameter p : report.getParameters()) {
				if (!p.isSystemDefined() && values.containsKey(p.getName())) {
					parameters.put(p.getName(), convert(values.get(p.getName()), p.getValueClass()));
				}
			}
			JasperPrint print = JasperFillManager.fillReport(report, parameters, s.connection());
			DataSet result = new DataSet();
			result.add("PRT").tryToSetContent(print.getPages().isEmpty() ? null : export(print, criteria.ds("CBX")));
			return result;
		});
	}

	/** A code's name (NAM) and active status (STA); neither for an unknown code. */
	private static void check(final Server s, int id, final String sql) {
		s.on(D_Criteria.class, id, (doc, data) -> {
			DataSet result = new DataSet();
			List<Object[]> found = s.query(sql, data.de("COD").getContent());
			if (!found.isEmpty()) {
				result.add("NAM").tryToSetContent(found.get(0)[0]);
				result.add("STA").tryToSetContent(found.get(0)[1]);
			}
			return result;
		});
	}

	/** The criteria that have a value, by their path under DOC.CRT with underscores for dots: DTE_BEG, CUO_COD... */
	private static void parameters(DataSet set, String prefix, Map<String, Object> values) {
		for (Data d : set.getChildren()) {
			if (d instanceof DataField && d.getContent() != null) {
				values.put(prefix + d.getName(), d.getContent());
			} else if (d instanceof DataSet) {
				parameters((DataSet) d, prefix + d.getName() + "_", values);
			}
		}
	}

	/** A criterion as the report declares its parameter: text, number or date. */
	private static Object convert(Object value, Class<?> type) {
		if (type.isInstance(value)) {
			return value;
		}
		if (type == String.class) {
			return value instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format(value) : value.toString();
		}
		if (Number.class.isAssignableFrom(type)) {
			BigDecimal n = new BigDecimal(value.toString().trim());
			return type == Integer.class ? (Object) n.intValueExact() : type == Long.class ? (Object) n.longValueExact()
					: type == Double.class ? (Object) n.doubleValue() : n;
		}
		if (value instanceof Date && type == java.sql.Date.class) {
			return new java.sql.Date(((Date) value).getTime());
		}
		if (value instanceof Date && type == java.sql.Timestamp.class) {
			return new java.sql.Timestamp(((Date) value).getTime());
		}
		return value;
	}

	/** PDF when ticked, else XLS when ticked, else CSV. */
	private static byte[] export(JasperPrint print, DataSet formats) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (formats.de("PDF").getBoolean(false)) {
			JasperExportManager.exportReportToPdfStream(print, out);
		} else if (formats.de("XLS").getBoolean(false)) {
			JRXlsExporter xls = new JRXlsExporter();
			xls.setExporterInput(new SimpleExporterInput(print));
			xls.setExporterOutput(new SimpleOutputStreamExporterOutput(out));
			xls.exportReport();
		} else {
			JRCsvExporter csv = new JRCsvExporter();
			csv.setExporterInput(new SimpleExporterInput(print));
			csv.setExporterOutput(new SimpleWriterExporterOutput(out));
			csv.exportReport();
		}
		return out.toByteArray();
	}
}

package un.asyreport.sharedUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.asyreport.extractions.D_extractions;
import un.asyreport.extractions.ReportParameter;

/**
 * Shared by the client and the server of the BI extractions: the report catalogue (reports.properties beside this
 * class), the user's properties, and the zipped form in which report rows travel.
 */
public class SharedUtils {

	/** Middle event of a BI extraction that reads a property (PRP) of a user (USR); the value comes back as VAL. */
	public static final int USER_PROPERTY = 1029;

	private static final Properties CATALOGUE = new Properties();

	static {
		try (InputStream in = SharedUtils.class.getResourceAsStream("reports.properties")) {
			CATALOGUE.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("The report catalogue cannot be read", e);
		}
	}

	/**
	 * Reads a property of the document's user from the server.
	 */
	public static String getUserProperty(D_extractions doc, String property) {
		DataSet request = new DataSet();
		request.add("USR").tryToSetContent(doc.ds("USR").de("NAM").getContent());
		request.add("PRP").tryToSetContent(property);
		TransactionEvent te = doc.applyMiddleEvent(USER_PROPERTY, request);
		if (te.getException() != null) {
			throw new IllegalStateException(te.getException());
		}
		return te.getResult().de("VAL").getString("");
	}

	/**
	 * The catalogue's reports among the given names, by category.
	 */
	public static HashMap<Object, List<Object>> getReportList(String[] names) {
		HashMap<Object, List<Object>> out = new HashMap<Object, List<Object>>();
		for (String name : names) {
			Object[] properties = getReportProperties(name.trim());
			if (properties != null) {
				out.computeIfAbsent(properties[0], k -> new ArrayList<Object>()).add(name.trim());
			}
		}
		return out;
	}

	/**
	 * A report of the catalogue, or null: [0] category, [1] SQL, [2] ReportParameter[], [3] SQL of each analytical
	 * sub-report by code, [4] each analytical sub-report by code: {name} or {name, row limit}, [5] group-by script
	 * or null, [6] Integer row limit.
	 */
	public static Object[] getReportProperties(String name) {
		for (int i = 1; CATALOGUE.containsKey("report." + i + ".name"); i++) {
			String key = "report." + i + ".";
			if (!CATALOGUE.getProperty(key + "name").equals(name)) {
				continue;
			}
			List<ReportParameter> parameters = new ArrayList<ReportParameter>();
			for (String p : CATALOGUE.getProperty(key + "parameters", "").split(",")) {
				if (!p.isBlank()) {
					String[] f = p.trim().split(":");
					parameters.add(new ReportParameter(f[0], f[1], f[2], f[3]));
				}
			}
			HashMap<String, String> queries = new HashMap<String, String>();
			HashMap<String, String[]> analytical = new HashMap<String, String[]>();
			for (String code : CATALOGUE.getProperty(key + "analytical", "").split(",")) {
				if (!code.isBlank()) {
					analytical.put(code.trim(), CATALOGUE.getProperty(key + "sub." + code.trim()).split("\\|"));
					queries.put(code.trim(), CATALOGUE.getProperty(key + "sub." + code.trim() + ".sql"));
				}
			}
			return new Object[] { CATALOGUE.getProperty(key + "category"), CATALOGUE.getProperty(key + "sql"),
					parameters.toArray(new ReportParameter[0]), queries, analytical, CATALOGUE.getProperty(key + "groupby"),
					Integer.valueOf(CATALOGUE.getProperty(key + "limit")) };
		}
		return null;
	}

	public static byte[] zipObject(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(bytes))) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	public static Object unzipObject(byte[] bytes) {
		try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new ByteArrayInputStream(bytes)))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Unreadable report data", e);
		}
	}

}

package un.asyreport.confreport;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;

/**
 * Report configuration: the report's code, name, description, category and JASPER file, its criteria (CRT), the
 * users with access (IIN) and the users found to add (OUT), with the scratch segments of the page (TMP, SEL).
 */
public class D_ConfReport extends KDocument {

	public D_ConfReport() {
		declare("COD", "NAM", "DSC", "GRP", "CUO");
		seg("FLE").declare("FLE", "NAM", "MOD");
		seg("TMP").declare("COD", "DSC", "ACC", "LBU", "USR", "NAM", "IDE");
		seg("SEL").declare("LBU", "ACC");
		put("CRT", new SubDataSet(DS_Criteria::new));
		put("IIN", new SubDataSet(D_ConfReport::user));
		put("OUT", new SubDataSet(D_ConfReport::user));
	}

	private static DataSet user() {
		return new DataSet().declare("IDE", "USR", "NAM");
	}

	/**
	 * The business units of the users, as the server initialised them (TMP.LBU).
	 */
	public String[] getListBU() {
		return (String[]) ds("TMP").de("LBU").getContent();
	}

	/**
	 * Copies a criterion's code and description from one data set to the other; from null, clears them.
	 */
	public static void fillCrt(DataSet from, DataSet to) {
		to.de("COD").tryToSetContent(from == null ? null : from.de("COD").getContent());
		to.de("DSC").tryToSetContent(from == null ? null : from.de("DSC").getContent());
	}

}

package un.asyreport.reportype;

import so.kernel.core.DataSet;

/**
 * A report of the report list: its code, name and description.
 */
public class DS_Rep extends DataSet {

	public DS_Rep() {
		declare("COD", "NAM", "DSC");
	}

}

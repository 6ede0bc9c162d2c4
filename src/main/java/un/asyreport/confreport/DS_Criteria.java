package un.asyreport.confreport;

import so.kernel.core.DataSet;

/**
 * A criterion of a report configuration: its code and description.
 */
public class DS_Criteria extends DataSet {

	public DS_Criteria() {
		declare("COD", "DSC");
	}

}

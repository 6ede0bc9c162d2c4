package un.asyreport.reportype;

import so.kernel.core.KDocument;
import so.kernel.core.SubDataSet;

/**
 * Report list: the chosen category (FILTER GRP) and the reports the user may run (REP).
 */
public class D_ReporType extends KDocument {

	/** The category filtered on; -1 before the first filter. */
	private int group = -1;

	public D_ReporType() {
		add("FILTER GRP");
		put("REP", new SubDataSet(DS_Rep::new));
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

}

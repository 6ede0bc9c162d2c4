package un.asyreport.confreport.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;
import un.asyreport.confreport.client.VP_AccessRight;

public class R_ManageExtendedTablesAction extends Rule {

	/** the document */
	private D_ConfReport doc;

	/** the visual document */
	private VD_ConfReport vd;

	/**
	 * Constructor.
	 * @param doc the document
	 * @param vd the visual document
	 */
	public R_ManageExtendedTablesAction(D_ConfReport doc, VD_ConfReport vd) {
		this.doc = doc;
		this.vd = vd;
	}

	/**
	 * Forward (1031) moves the users selected in "Not belonging to" to "Belonging to", Back (1032) moves them back:
	 * each user is added through event 1034 (to IIN) or 1033 (to OUT), then the selected rows are removed through
	 * event 1036 (from OUT) or 1035 (from IIN). Nothing selected, nothing moves.
	 */
	protected void apply(KernelEvent e) {
		boolean forward = e.getID() == 1031;
		VP_AccessRight page = R_ManageTableActions.accessRight(vd);
		int[] rows = (forward ? page.getList_Out() : page.getList_In()).getSelectedRows();
		if (rows.length == 0) {
			return;
		}
		SubDataSet from = (SubDataSet) doc.ds(forward ? "OUT" : "IIN");
		for (int row : rows) {
			DataSet user = (DataSet) from.getAllAt(row);
			doc.ds("TMP").de("USR").tryToSetContent(user.de("USR").getContent());
			doc.ds("TMP").de("NAM").tryToSetContent(user.de("NAM").getContent());
			doc.ds("TMP").de("IDE").tryToSetContent(user.de("IDE").getContent());
			doc.fire(new KernelEvent(forward ? 1034 : 1033));
		}
		doc.fire(new KernelEvent(forward ? 1036 : 1035));
	}
}

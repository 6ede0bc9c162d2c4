/*
 * Applies the report group filter. The rule reads the selected group index from the document's
 * FILTER GRP data and resolves it against C_ConfReport.category. It stores the result on the
 * document with setGroup. When a group was found, it empties the REP sub-data-set. It then has the
 * first page of the first tabbed form refill its table from the document.
 */
package un.asyreport.reportype.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyreport.confreport.C_ConfReport;
import un.asyreport.reportype.D_ReporType;
import un.asyreport.reportype.client.VD_ReporType;
import un.asyreport.reportype.client.VP_ReporType;

public class R_FilterReport extends Rule {

	private VD_ReporType vd;
	private String group;
	private int rptGrp;

	public R_FilterReport(VD_ReporType v_ReporType) {
		this.vd = v_ReporType;
	}

	public void apply(KernelEvent e) {
		D_ReporType docs = (D_ReporType)e.getData();
		VisualForm vf = (VisualForm) vd.getFormAtTabbedPane(0);
		VP_ReporType vp = (VP_ReporType) vf.getVisualPageAt(0);
		SubDataSet sd = (SubDataSet) docs.ds("REP");
		if (e.getData() instanceof D_ReporType) {
			rptGrp = -1;
			Object obj = docs.de("FILTER GRP").getContent();
			// Finds the first index whose category equals the one at the stored position, so
			// duplicate entries resolve to the lowest index. For example, categories {A,B,A} with
			// stored index 2 give rptGrp 0. The FILTER GRP content must be an Integer within the
			// array's range.
			for (int i = 0; i < C_ConfReport.category.length; i++) {
				int obj_pos = (Integer)(obj);
				if (C_ConfReport.category[obj_pos].equals(C_ConfReport.category[i])) {
					rptGrp = i;
					break;
				}
			}
			docs.setGroup(rptGrp);
			if (rptGrp != -1) {
				// Element 0 is removed each time until countAll reaches zero, so no row is skipped
				// as the remaining rows shift down after a deletion.
				while(sd.countAll() > 0){
					sd.deleteDocument((DocumentInterface) sd.getAllAt(0));
				}
			}
			// The table is refilled even when no group matched and the REP rows were kept.
			vp.fillTable(docs);
		}
	}

	public static String lng(String propertyName) {
		return IntlObj.createMessage("un.asyreport", propertyName);
	}

}

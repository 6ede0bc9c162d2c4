/*
 * Turns the status index held in DOC.CRT.STS into its label from C_Criteria.decStatuses and writes
 * the label back into the same field.
 */
package un.asyreport.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyreport.criteria.C_Criteria;
import un.asyreport.criteria.D_Criteria;

public class R_ChkStatus extends Rule {

	private D_Criteria doc;

	public R_ChkStatus(D_Criteria doc) {
		this.doc = doc;
	}

	protected void apply(KernelEvent e) {

		// Null, empty and "0" are left as they are; for example "2" becomes decStatuses[2].
		// Non-numeric or out-of-range content makes the next lines throw.
		if (doc.ds("DOC").ds("CRT").de("STS").getContent() != null
				&& !doc.ds("DOC").ds("CRT").de("STS").getString("").equals("") && !doc.ds("DOC").ds("CRT").de("STS").getString("").equals("0")) {

			String index = doc.ds("DOC").ds("CRT").de("STS").getContentString();
			String value = C_Criteria.decStatuses[Integer.parseInt(index)];

			doc.ds("DOC").ds("CRT").de("STS").tryToSetContent(value);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}

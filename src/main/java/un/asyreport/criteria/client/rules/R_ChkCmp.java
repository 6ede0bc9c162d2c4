/*
 * Checks a company code against the server when its field changes. For an enabled, non-blank field
 * it sends the parent row's COD and the document's WDE value as middle event 2029, then reads the
 * reply. A failed call or no result, a reply without NAM, and a reply whose STA is not true each
 * put an error on the field. An active reply copies NAM into DOC.CRT.CMP.NAM, and blank input
 * re-enables that name field instead.
 */
package un.asyreport.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyreport.criteria.D_Criteria;

public class R_ChkCmp extends Rule {

	private D_Criteria doc;
	private int imp_com;

	public R_ChkCmp(D_Criteria doc, int imp_com) {

		this.doc = doc;
		this.imp_com = imp_com;
	}

	protected void apply(KernelEvent e) {

		DataField d = e.getDataField();
		DataSet ds = d.getParent();

		if (!d.isEnabled())
			return;

		// Null or whitespace-only content skips the lookup, so blank input is never sent to the
		// server.
		if (d.getContent() != null && !(d.getContentString().trim().equals(""))) {

			// construim el dataset amb els camps clau i cridem el servidor
			DataSet source = new DataSet();
			source.add("COD");
			// The code comes from the changed field's parent dataset, not from the field itself.
			source.de("COD").tryToSetContent(ds.de("COD").getContent());
			source.add("DAT");
			source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

			TransactionEvent te = doc.applyMiddleEvent(2029, source);

			if (te.getException() != null || te.getResult() == null) {

				setError(d, lng("Error of system: Server exception in rule:un.asyreport.criteria.client.rules.R_ChkCmp"), e);
				return;
			}
			if (te.getResult().de("NAM") == null) {// el document no existeix
													// a la bbdd

				setError(d, lng("RIF wrong"));
				return;
			}

			// el document existeix
			if (te.getResult().de("STA") != null && te.getResult().de("STA").getBoolean(false)) {
				// el document esta actiu
				DataSet result = te.getResult();

				if (imp_com == 1) {
					doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").tryToSetContent(result.de("NAM").getString(""));
					doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").changeOriginalContent();
				} else {
					doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").tryToSetContent(result.de("NAM").getString(""));
					doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").changeOriginalContent();

				}

			} else {
				// el document no esta actiu
				setError(d, lng("RIF suspendido"));
			}
		} else {
			doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").setEnabled(true);
		}

	}

	private static String lng(String property) {

		return IntlObj.createMessage("un.asyreport", property);
	}

}

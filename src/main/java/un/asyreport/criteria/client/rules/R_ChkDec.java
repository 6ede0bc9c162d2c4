/*
 * Validates a declarant code through the server when its field changes. For an enabled field with
 * non-blank content it builds a dataset of the parent's COD and the document's WDE value, sends it
 * as middle event 2030 and reads the reply straight away. Errors go on the field for a failed
 * call, for a reply lacking NAM and for a reply whose STA is not true. Otherwise NAM is copied
 * into DOC.CRT.DEC.NAM and set as its original content, and blank input re-enables that name
 * field.
 */
package un.asyreport.criteria.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyreport.criteria.D_Criteria;

public class R_ChkDec extends Rule {

	private D_Criteria doc;
	private int dec_com;

	public R_ChkDec(D_Criteria doc, int dec_com) {
		this.doc = doc;
		this.dec_com = dec_com;
	}

	protected void apply(KernelEvent e) {
		
		DataField d = e.getDataField();
		DataSet ds = d.getParent();

		if (!d.isEnabled())
			return;

		if (d.getContent() != null && !(d.getContentString().trim().equals(""))) {

			// construim el dataset amb els camps clau i cridem el servidor
			DataSet source = new DataSet();
			source.add("COD");
			source.de("COD").tryToSetContent(ds.de("COD").getContent());
			source.add("DAT");
			source.de("DAT").tryToSetContent(doc.de("WDE").getContent());

			TransactionEvent te = doc.applyMiddleEvent(2030, source);

			if (te.getException() != null || te.getResult() == null) {
				setError(d, lng("Error of system: Server exception in rule:un.asyreport.criteria.client.rules.R_ChkDec"), e);
				return;
			}
			// A reply without NAM means no matching record. The STA test below uses
			// getBoolean(false), so a status with no value counts as inactive.
			if (te.getResult().de("NAM") == null) {// el document no existeix
													// a la bbdd

				setError(d, lng("Information wrong"));
				return;
			}

			// el document existeix
			if (te.getResult().de("STA") != null && te.getResult().de("STA").getBoolean(false)) {
				// el document esta actiu
				DataSet result = te.getResult();

				if (dec_com == 1) {
					doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").tryToSetContent(result.de("NAM").getString(""));
					doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").changeOriginalContent();
				} else {
					doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").tryToSetContent(result.de("NAM").getString(""));
					doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").changeOriginalContent();
				}
			} else {
				// el arxiu no esta actiu
				setError(d, lng("Suspendido"));
			}
		} else {
			doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").setEnabled(true);
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}
}

package un.asyreport.confreport.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

import un.asyreport.confreport.D_ConfReport;

/**
 * Requires at least one criterion in CRT. The error sits on TMP.COD because the list has no input
 * field of its own.
 */
public class R_ChkCriteriaList extends Rule  { 
	
	/** the document */
	private D_ConfReport doc;
	
	/**
	 * Constructor
	 * @param doc
	 */
    public R_ChkCriteriaList(D_ConfReport doc) {
        this.doc = doc;
    }

	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
    protected void apply(KernelEvent e) {
    	SubDataSet sds_crt = (SubDataSet)doc.ds("CRT");
    	if(0 == sds_crt.countAll()) {
			setError(doc.ds("TMP").de("COD"), lng("Please add a criteria"));
		} else {
			// Reset to correct as soon as one criterion exists, so an earlier error no longer
			// holds.
			doc.ds("TMP").de("COD").setErrorStatus(DataField.CORRECT);
		}
    }
    
	/**
	 * Returns a translated text. 
	 * @param text the text to be translated
	 * @return the translated text
	 */
	private static String lng(String text) {
		return IntlObj.createMessage("un.asyreport", text);
	}
}

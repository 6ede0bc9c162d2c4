package un.asyreport.confreport.client.rules;

import java.util.Enumeration;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

import un.asyreport.confreport.DS_Criteria;
import un.asyreport.confreport.D_ConfReport;

/**
 * Moves the criterion typed in TMP into the CRT list as a new row.
 */
public class R_Criteria_Add extends Rule  {

	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
    protected void apply(KernelEvent e) {
		if(e.getData() instanceof D_ConfReport) {
			D_ConfReport doc = (D_ConfReport)e.getData();
			// Both code and description are required. If either is blank, nothing happens and no
			// message is shown.
			if(doc.ds("TMP").de("COD").getString("").equals("") || doc.ds("TMP").de("DSC").getString("").equals("")) {
				return;
			}
			DataSet tmp_crt = doc.ds("TMP");
			SubDataSet sds_crt = (SubDataSet)doc.ds("CRT");
			// A non-null result is the error text; the dialog shows it and nothing is added.
			Object message = check(sds_crt, tmp_crt);
			if(null != message) {
				KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Error"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE);
				return;
			}
			DS_Criteria newCrt = (DS_Criteria)sds_crt.createDocument();
			D_ConfReport.fillCrt(tmp_crt, newCrt);
			sds_crt.addDocument(newCrt);
			// Order matters: TMP is copied into the new row before it is passed to fillCrt with a
			// null source.
			D_ConfReport.fillCrt(null, tmp_crt);
		}
	}
    
    /**
     * Checks if the specified <code>DataSet</code> that represents a new criteria is already present in the table.
     * @param sds_crt the <code>SubDataSet</code> that comprises all the criteria
     * @param tmp_crt the <code>DataSet</code> that represents a new criteria
     * @return <code>null</code> if the new criteria is not present in the table, otherwise a message string is returned
     */
    protected String check(SubDataSet sds_crt, DataSet tmp_crt) {
    	String message = null;
    	Object crt_cod = tmp_crt.de("COD").getContent();
    	Object crt_dsc = tmp_crt.de("DSC").getContent();
    	DataSet crt;
		Enumeration enume = sds_crt.getAllElements();
		while(enume.hasMoreElements()) {
			crt = (DataSet)enume.nextElement();
			// Code and description must both match to count as a duplicate. The same code with a
			// different description is accepted.
			if(crt_cod.equals(crt.de("COD").getContent()) && crt_dsc.equals(crt.de("DSC").getContent())) {
				message = lng("This criteria already exists in the list");
				break;
			}
		}
    	return message;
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

/*
 * Replaces the OUT sub-data-set with the users of the customs office in the document's top-level
 * CUO field, fetched through middle event 3026. Each returned user is staged in TMP, and event
 * 4024 is fired once per user. An empty office ends the rule without a request, and a request that
 * returns no users shows an information message instead.
 */
package un.asyreport.confreport.client.rules;

import java.text.MessageFormat;
import java.util.ArrayList;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyreport.confreport.D_ConfReport;

public class R_GetUsersFromCUO extends Rule {
    
    private D_ConfReport doc;
    
    public R_GetUsersFromCUO(D_ConfReport doc) {
    	this.doc = doc;
    }
    
	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	protected void apply(KernelEvent e) {
        if("".equals(doc.de("CUO").getString(""))) {
        	return;
        }
        DataSet param = new DataSet();
        // The whole CUO field is copied into the request, not just its string value, and the reply
        // list is read back from the same CUO element.
        param.add("CUO").copyFrom(doc.de("CUO"));
        TransactionEvent te = doc.applyMiddleEvent(3026, param);
        // A missing event, an exception or no result leaves OUT untouched and shows no message.
        if(null == te || null != te.getException() || null == te.getResult()) return;
        ArrayList<Object[]> users = (ArrayList<Object[]>) te.getResult().de("CUO").getContent(); 
        if(null != users && !users.isEmpty()) {
        	SubDataSet outItm = (SubDataSet)doc.ds("OUT");
			// Index 0 is removed until the count is zero, which empties OUT completely before
			// refilling it.
			while(0 < outItm.countAll()) {
				outItm.deleteDocument((DocumentInterface)outItm.getAllAt(0));
		    }
        	for(Object[] u : users) {
        		// Indexes 0, 1 and 2 of each row go to USR, NAM and IDE, overwriting TMP for every
        		// user.
        		doc.ds("TMP").de("USR").tryToSetContent(u[0]);
        		doc.ds("TMP").de("NAM").tryToSetContent(u[1]);
        		doc.ds("TMP").de("IDE").tryToSetContent(u[2]);
        		doc.fire(new KernelEvent(4024));
			}
        } else {
        	KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), MessageFormat.format(lng("Not users found belonging to Customs Office: {0}"), doc.de("CUO").getString("")), lng("Message"), KOptionPane.INFORMATION_MESSAGE);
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

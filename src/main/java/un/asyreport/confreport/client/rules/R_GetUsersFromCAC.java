/*
 * Replaces the OUT sub-data-set with the users of the client account in SEL.ACC, fetched through
 * middle event 3025. Each returned user is copied into TMP, and event 4024 is fired once per user.
 * This flow matches the business-unit rule, except that an empty account ends the rule before any
 * request is made.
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

public class R_GetUsersFromCAC extends Rule {
    
    private D_ConfReport doc;
    
    public R_GetUsersFromCAC(D_ConfReport doc) {
    	this.doc = doc;
    }
    
	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	protected void apply(KernelEvent e) {
        String acc = doc.ds("SEL").de("ACC").getString("");
        if("".equals(acc)) {
        	return;
        }
        DataSet param = new DataSet();
        param.add("ACC").tryToSetContent(acc);
        TransactionEvent te = doc.applyMiddleEvent(3025, param);
        // A missing event, an exception or no result stops here, so OUT keeps its current rows.
        if(null == te || null != te.getException() || null == te.getResult()) return;
        ArrayList<Object[]> users = (ArrayList<Object[]>) te.getResult().de("ACC").getContent(); 
        if(null != users && !users.isEmpty()) {
        	SubDataSet outItm = (SubDataSet)doc.ds("OUT");
			// Deleting index 0 until countAll reaches zero clears every old row before the new
			// users are staged.
			while(0 < outItm.countAll()) {
				outItm.deleteDocument((DocumentInterface)outItm.getAllAt(0));
		    }
        	for(Object[] u : users) {
        		// Row layout is user, name, id; TMP holds only the current user when 4024 fires.
        		doc.ds("TMP").de("USR").tryToSetContent(u[0]);
        		doc.ds("TMP").de("NAM").tryToSetContent(u[1]);
        		doc.ds("TMP").de("IDE").tryToSetContent(u[2]);
        		doc.fire(new KernelEvent(4024));
			}
        } else {
        	// Reached when the account returns no users; OUT is left unchanged.
        	KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), MessageFormat.format(lng("Not users found belonging to Client Account: {0}"), acc), lng("Message"), KOptionPane.INFORMATION_MESSAGE);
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

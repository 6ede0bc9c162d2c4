/*
 * Removes the criteria rows selected in the page's table from the document's CRT sub-data-set once
 * the user confirms. The table is reached through the visual document's selected form and page, so
 * that page must be a VP_ConfReport. With nothing selected, a message is shown and nothing is
 * deleted.
 */
package un.asyreport.confreport.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;
import un.asyreport.confreport.client.VP_ConfReport;

public class R_Criteria_Del extends Rule  {

	/** the visual document */
	private VD_ConfReport vd;
	
	/**
	 * Constructor.
	 * @param vd
	 */
    public R_Criteria_Del(VD_ConfReport vd) {
        this.vd = vd;
    }
    
	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
    protected void apply(KernelEvent e) {
		if(e.getData() instanceof D_ConfReport) {
			D_ConfReport doc = (D_ConfReport)e.getData();
			VisualForm vf = vd.getSelectedForm();
			VP_ConfReport vp = (VP_ConfReport)vf.getSelectedPage();
			int[] selectedRows = vp.getTable().getSelectedRows();
			if((null != selectedRows) && (0 < selectedRows.length)) {
				int i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Would you really like to remove this criteria?"), lng("Confirmation"), KOptionPane.OK_CANCEL_OPTION, KOptionPane.PLAIN_MESSAGE);
				if(i == KOptionPane.OK_OPTION) {
					// Rows are deleted from the highest selected index down, so each removal
					// leaves the lower indexes still pointing at their rows. With rows 1 and 3
					// selected, row 3 goes first and index 1 stays valid. This assumes table row
					// indexes match CRT positions.
					for(int cpt = selectedRows.length - 1; cpt >= 0; cpt--) {
						SubDataSet crt = (SubDataSet)doc.ds("CRT");
						crt.deleteDocument((DocumentInterface)crt.getAllAt(selectedRows[cpt]));
				    }
				}
			} else {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No criteria selected!"));
			}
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

/*
 * Top-level visual document for report configuration, holding the configuration form and the
 * access right form, and titled from the "un.asyreport" messages.
 */
package un.asyreport.confreport.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;

public class VD_ConfReport extends KVisualDocument {

	public VD_ConfReport() {
		super();
		this.setTitle(lng("Report configuration"));
	}

	public void initializeForms() {
		VisualForm conf;

		conf = new VF_ConfReport();
		addForm(conf);
		
		conf = new VF_AccessRight();
		addForm(conf);
		
		// Sizing runs after both forms are added, so the preferred size covers both of them.
		setSize(getPreferredSize());
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}

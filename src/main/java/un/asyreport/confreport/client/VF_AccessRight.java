/*
 * Form holding only the access right page, with its tab strip hidden, and its title looked up in
 * the "un.asyreport" messages.
 */
package un.asyreport.confreport.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;

public class VF_AccessRight extends VisualForm {

	public VF_AccessRight() {
		super(lng("Report Access Right"));
	}

	public void initializePages() {

		VisualPage page;

		page = new VP_AccessRight();
		this.addPage(page);
	}

	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}

}

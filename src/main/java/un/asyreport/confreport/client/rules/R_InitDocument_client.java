package un.asyreport.confreport.client.rules;

import so.kernel.core.AbstractOperation;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;
import un.asyreport.confreport.client.VP_AccessRight;

/**
 * Runs when the report configuration opens on the client. It refreshes the user counts and, for
 * operations other than Create and Modify, makes the access-right controls read-only.
 */
public class R_InitDocument_client extends Rule {

	/** the visual document */
	private VD_ConfReport vd;

	/**
	 * Constructor.
	 * @param vd the visual document
	 */
	public R_InitDocument_client(VD_ConfReport vd) {
		this.vd = vd;
	}

	/**
	 * Shows the counts of users, and disables the access controls where the started operation does not change the
	 * report (neither Create nor Modify).
	 */
	protected void apply(KernelEvent e) {
		VP_AccessRight page = R_ManageTableActions.accessRight(vd);
		page.updUsers();
		AbstractOperation op = ((D_ConfReport) vd.getDocument()).getStartedOperation();
		// With no started operation the controls stay enabled. Any other operation name, such as
		// View or Delete, leaves them disabled.
		if (op != null && !op.getName().equals("Create") && !op.getName().equals("Modify")) {
			page.setDisableFields();
		}
	}
}

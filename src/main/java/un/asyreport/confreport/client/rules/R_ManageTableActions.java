package un.asyreport.confreport.client.rules;

import java.util.Enumeration;
import java.util.Objects;

import javax.swing.JTable;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.interfaces.DocumentInterface;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;
import un.asyreport.confreport.client.VP_AccessRight;

public class R_ManageTableActions extends Rule {

	/** the visual document */
	private VD_ConfReport vd;

	private int addEvent;

	private int delEvent;

	/** the list of users managed: IIN or OUT */
	private String dataSet;

	private String[] fieldFrom;

	private String[] fieldTo;

	/** the VP_AccessRight method that returns the table of the list */
	private String tableGetter;

	/**
	 * Constructor.
	 * @param vd the visual document
	 * @param addEvent the event that adds the user held in fieldFrom to the list
	 * @param delEvent the event that removes the users selected in the list's table
	 * @param flag passed false by every registration; no behaviour depends on it
	 * @param dataSet the list of users: IIN or OUT
	 * @param fieldFrom the fields of the user to add
	 * @param fieldTo the fields of a user of the list
	 * @param tableGetter the VP_AccessRight method that returns the list's table
	 */
	public R_ManageTableActions(VD_ConfReport vd, int addEvent, int delEvent, boolean flag, String dataSet, String[] fieldFrom, String[] fieldTo,
			String tableGetter) {
		this.vd = vd;
		this.addEvent = addEvent;
		this.delEvent = delEvent;
		this.dataSet = dataSet;
		this.fieldFrom = fieldFrom;
		this.fieldTo = fieldTo;
		this.tableGetter = tableGetter;
	}

	/**
	 * Adds the user to the list (once), or removes the users selected in the list's table; then updates the counts.
	 */
	protected void apply(KernelEvent e) {
		D_ConfReport doc = (D_ConfReport) vd.getDocument();
		SubDataSet users = (SubDataSet) doc.ds(dataSet);
		VP_AccessRight page = accessRight(vd);
		if (e.getID() == addEvent && !contains(doc, users)) {
			DataSet user = (DataSet) users.createDocument();
			for (int i = 0; i < fieldTo.length; i++) {
				user.de(fieldTo[i]).tryToSetContent(doc.de(fieldFrom[i]).getContent());
			}
			users.addDocument(user);
		} else if (e.getID() == delEvent) {
			int[] rows = table(page).getSelectedRows();
			for (int i = rows.length - 1; i >= 0; i--) {
				users.deleteDocument((DocumentInterface) users.getAllAt(rows[i]));
			}
		}
		page.updUsers();
	}

	private boolean contains(D_ConfReport doc, SubDataSet users) {
		Enumeration all = users.getAllElements();
		while (all.hasMoreElements()) {
			DataSet user = (DataSet) all.nextElement();
			boolean same = true;
			for (int i = 0; i < fieldTo.length; i++) {
				same &= Objects.equals(user.de(fieldTo[i]).getContent(), doc.de(fieldFrom[i]).getContent());
			}
			if (same) {
				return true;
			}
		}
		return false;
	}

	private JTable table(VP_AccessRight page) {
		try {
			return (JTable) page.getClass().getMethod(tableGetter).invoke(page);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("VP_AccessRight has no " + tableGetter, ex);
		}
	}

	/**
	 * The access right page of the visual document.
	 */
	static VP_AccessRight accessRight(VD_ConfReport vd) {
		for (VisualForm form : vd.getForms()) {
			for (VisualPage page : form.getPages()) {
				if (page instanceof VP_AccessRight) {
					return (VP_AccessRight) page;
				}
			}
		}
		throw new IllegalStateException("No access right page");
	}
}

/*
 * Builds a context menu of the operations a user may run on the JTable row under the pointer.
 * addMenuItem selects that row, reads its keys and class from the DocumentHelper, picks a binder
 * shortcut and adds one item per valid operation. Choosing an item calls performOperation on a new
 * thread, which starts a user transaction through VisualBinderManager. The helper is refreshed
 * when the operation is done, or at once if no binder was returned.
 */
package un.asyreport.client;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import so.kernel.client.VisualBinder;
import so.kernel.client.VisualBinderManager;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.OperationClass;
import so.kernel.core.Operations;
import so.kernel.core.RuleInterface;
import so.kernel.core.search.ResultItem;
import so.swing.IconResourcer;

public class OperationPopupMenu extends AbstractPopupMenu {

	private DocumentHelper documentHelper;

	private class OperationAction extends AbstractAction {

		private transient AbstractOperation operation = null;

		private transient BinderShortcut bs;

		private transient ResultItem item;

		public void actionPerformed(ActionEvent e) {
			performOperation(operation, bs, item);
		}

		protected OperationAction(AbstractOperation operation, BinderShortcut bs, ResultItem item) {
			// The label is the operation's text, and its icon is looked up with the shortcut's
			// visual binder class.
			super(operation.toString(), IconResourcer.getIcon(operation.getIcon(), bs.getVisualBinderClass()));
			this.operation = operation;
			this.bs = bs;
			this.item = item;
		}
	}

	public OperationPopupMenu(DocumentHelper documentHelper) {
		this.documentHelper = documentHelper;
	}

	protected void addMenuItem(MouseEvent event, JPopupMenu popupMenu) {
		// The event source must be a JTable; a point outside every row gives -1, the menu stays
		// empty and nothing is shown.
		int row = ((JTable) event.getSource()).rowAtPoint(event.getPoint());
		if (row < 0) {
			return;
		}
		((JTable) event.getSource()).setRowSelectionInterval(row, row);
		DataSet keys = documentHelper.getKeys(row);
		String docClass = documentHelper.getDocumentClass(row);
		if (keys != null) {
			// If the class has no shortcut ids, id 0 is used.
			int shortcutid = 0;
			// Use the first shortcut offering at least one valid operation (or the last one)
			Enumeration enume = ClientBinderInfo.getAllShortcutIdsForClass(docClass);
			while (enume.hasMoreElements()) {
				shortcutid = ((Integer) enume.nextElement()).intValue();
				if (!getValidOperations(documentHelper, shortcutid, row).isEmpty()) {
					break;
				}
			}
			BinderShortcut shortcut = ClientBinderInfo.createBinderShortcut(shortcutid, keys);
			// The operations are computed again for the chosen id, so the items match the set
			// tested in the loop.
			Iterator i = getValidOperations(documentHelper, shortcutid, row).iterator();
			while (i.hasNext()) {
				AbstractOperation op = (AbstractOperation) i.next();
				popupMenu.add(new JMenuItem(new OperationAction(op, shortcut, documentHelper.getResultItem(row))));
			}
		}
	}

	/**
	 * Keeps the operations that the helper allows for the row, that are in find, that have at
	 * least one event and that pass the shortcut's access check. Where the set holds an
	 * OperationClass with the same ID, that is used instead of the plain Operation. The
	 * LinkedHashSet keeps declared order and drops duplicates, and the result is empty when the
	 * shortcut has no operations.
	 */
	private static Collection getValidOperations(DocumentHelper dh, int shortcutid, int row) {
		Operations ops = ClientBinderInfo.getValidOperations(shortcutid);
		Collection out = new LinkedHashSet();
		if (ops != null) {
			Operation[] operations = ops.getOperations();
			for (int i = 0; i < operations.length; i++) {
				Operation op = operations[i];
				if (dh.hasAccess(row, op) && op.inFind() && op.eventsNumber() > 0
						&& ClientBinderInfo.checkAccessRight(shortcutid, op.getID())) {
					OperationClass oc = ops.findOperation(op.getID());
					if (oc != null) {
						out.add(oc);
					} else {
						out.add(op);
					}
				}
			}
		}
		return out;
	}

	private void performOperation(final AbstractOperation op, final BinderShortcut shortcut, final ResultItem item) {
		Runnable r = new Runnable() {
			public void run() {
				final VisualBinder vb = VisualBinderManager.startUserTransactionVisualBinder(shortcut, op, item);
				// With a binder, the refresh waits for a rule fired on OPERATION_DONE; without
				// one, the helper refreshes immediately.
				if (vb != null) {
					vb.getBinder().addRule(new RuleInterface() {
						public void execute(KernelEvent kernelevent) {
							documentHelper.refresh();
						}
					}, KernelEventConstants.OPERATION_DONE);
				} else {
					documentHelper.refresh();
				}
			}
		};
		new Thread(r).start();
	}

}

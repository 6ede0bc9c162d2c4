package so.kernel.client;

import java.awt.BorderLayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToolBar;

import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;
import so.swing.KOptionPane;

/**
 * Stand-in for the framework's binder of an open document: builds its window (forms, pages, facets, the rules of
 * its controller client.DC_X, GUI_DOCUMENT_INIT), offers the started operation's toolbar and stores through the
 * server. The document stands for the binder: rules of the binder are rules of the document.
 */
public class VisualBinder {

	private final AbstractOperation operation;

	private final KDocument document;

	private final VisualDocument window;

	VisualBinder(AbstractOperation operation, KDocument document, VisualDocument window) {
		this.operation = operation;
		this.document = document;
		this.window = window;
	}

	public KDocument getBinder() {
		return document;
	}

	public VisualDocument getVisualDocument() {
		return window;
	}

	void build(DataSet keys) throws Exception {
		window.setDocument(document);
		document.addRule(new Rule() {
			protected void apply(KernelEvent e) {
				window.dispose();
			}
		}, KernelEventConstants.DOCUMENT_CLOSE);
		document.addRule(new Rule() {
			protected void apply(KernelEvent e) {
				StartOperationEvent start = (StartOperationEvent) e;
				Enumeration ids = ClientBinderInfo.getAllShortcutIdsForClass(start.getDocumentClass());
				if (ids.hasMoreElements()) {
					BinderShortcut bs = ClientBinderInfo.createBinderShortcut((Integer) ids.nextElement());
					VisualBinderManager.startUserTransactionVisualBinder(bs, bs.getOperations().findOperation(start.getOperation()), null);
				}
			}
		}, KernelEventConstants.START_OPERATION);
		window.initializeForms();
		for (VisualForm form : window.getForms()) {
			for (VisualPage page : form.getPages()) {
				page.setDocument(document);
				page.initFacets();
				page.initRules();
			}
		}
		String vd = window.getClass().getName();
		Class<?> dc = Class.forName(vd.substring(0, vd.lastIndexOf('.') + 1) + "DC_" + vd.substring(vd.lastIndexOf(".VD_") + 4));
		Object controller = dc.getDeclaredConstructor().newInstance();
		for (int arity = 1; arity <= 2; arity++) {
			for (Method m : dc.getDeclaredMethods()) {
				if (m.getName().equals("initRules") && m.getParameterCount() == arity) {
					m.setAccessible(true);
					m.invoke(controller, arity == 1 ? new Object[] { document } : new Object[] { document, window });
				}
			}
		}
		if (keys != null) {
			for (Data key : keys.getChildren()) {
				document.de(key.getName()).setEnabled(false);
			}
		}
		fields(document, operation.isReadOnly());
		document.fire(new KernelEvent(document, KernelEventConstants.GUI_DOCUMENT_INIT));
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		for (final String event : operation.getEvents()) {
			JButton b = new JButton(event.split("=")[0]);
			b.addActionListener(e -> act(event));
			bar.add(b);
		}
		JButton close = new JButton("Close");
		close.addActionListener(e -> window.dispose());
		bar.add(close);
		window.getContentPane().add(bar, BorderLayout.NORTH);
		window.setSize(window.getPreferredSize());
		DesktopMain.addJInternalFrameToDesktopPane(window, -1);
	}

	/** Takes the loaded contents as the original ones and, for a read-only operation, disables the fields. */
	private static void fields(DataSet set, boolean readOnly) {
		for (Data d : set.getChildren()) {
			if (d instanceof DataField) {
				((DataField) d).changeOriginalContent();
				if (readOnly) {
					((DataField) d).setEnabled(false);
				}
			} else if (!(d instanceof SubDataSet)) {
				fields((DataSet) d, readOnly);
			}
		}
	}

	private void act(String event) {
		if ("Store".equals(event)) {
			store();
		} else if ("Verify".equals(event)) {
			if (verify()) {
				KOptionPane.showMessageDialog(window, "The document is correct.");
			}
		} else {
			document.fire(new KernelEvent(document, Integer.parseInt(event.split("=")[1])));
		}
	}

	/** Verifies the document, has the server store it (or delete it), then fires OPERATION_DONE. */
	public boolean store() {
		if (!operation.deletes() && !verify()) {
			return false;
		}
		try {
			if (operation.deletes()) {
				Server.get().delete(document);
			} else {
				Server.get().store(document);
			}
		} catch (Exception e) {
			KOptionPane.showMessageDialog(window, "The server refused the document: " + e.getMessage(), window.getTitle(),
					KOptionPane.ERROR_MESSAGE);
			return false;
		}
		document.setDocumentStatus(operation.deletes() ? null : "Created");
		document.fire(new OperationDoneEvent(document));
		return true;
	}

	/** Runs every field's DATA_VERIFY rules and the document's DOCUMENT_VERIFY rules; shows what is in error. */
	public boolean verify() {
		List<String> errors = new ArrayList<>();
		verify(document, "", errors);
		if (!errors.isEmpty()) {
			KOptionPane.showMessageDialog(window, String.join("\n", errors), window.getTitle(), KOptionPane.ERROR_MESSAGE);
			return false;
		}
		return document.fire(new KernelEvent(document, KernelEventConstants.DOCUMENT_VERIFY));
	}

	private static void verify(DataSet set, String path, List<String> errors) {
		for (Data d : set.getChildren()) {
			if (d instanceof DataField) {
				DataField f = (DataField) d;
				if (f.hasRules(KernelEventConstants.DATA_VERIFY)) {
					f.verify();
				}
				f.getMessages().forEach(m -> errors.add(path + f.getName() + ": " + m));
			} else if (!(d instanceof SubDataSet)) {
				verify((DataSet) d, path + d.getName() + ".", errors);
			}
		}
	}
}

package so.kernel.client;

import javax.swing.SwingUtilities;

import so.hte.client.VD_HTE;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.search.ResultItem;
import so.kernel.server.Server;
import so.swing.KOptionPane;

/**
 * Stand-in for the framework's opening of documents: creates the shortcut's document, lets the server initialise
 * (and, for a chosen row, load) it, then builds its window (see VisualBinder). A table editor opens over its table.
 */
public class VisualBinderManager {

	public static VisualBinder startUserTransactionVisualBinder(final BinderShortcut bs, final AbstractOperation op, ResultItem item) {
		final DataSet keys = item != null ? item.getDocument() : bs.getKeys();
		if (SwingUtilities.isEventDispatchThread()) {
			return open(bs, op, keys);
		}
		final VisualBinder[] out = new VisualBinder[1];
		try {
			SwingUtilities.invokeAndWait(() -> out[0] = open(bs, op, keys));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out[0];
	}

	private static VisualBinder open(BinderShortcut bs, AbstractOperation op, DataSet keys) {
		try {
			Object window = Class.forName(bs.getVisualBinderClass()).getDeclaredConstructor().newInstance();
			if (window instanceof VD_HTE) {
				((VD_HTE) window).open(bs.getDocumentClass());
				DesktopMain.addJInternalFrameToDesktopPane((VD_HTE) window, -1);
				return null;
			}
			KDocument doc = (KDocument) Class.forName(bs.getDocumentClass()).getDeclaredConstructor().newInstance();
			doc.setStartedOperation(op);
			Server.get().open(doc, keys);
			VisualBinder vb = new VisualBinder(op, doc, (VisualDocument) window);
			vb.build(keys);
			return vb;
		} catch (Exception e) {
			e.printStackTrace();
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "The document cannot be opened: " + e, bs.getTitle(),
					KOptionPane.ERROR_MESSAGE);
			return null;
		}
	}
}

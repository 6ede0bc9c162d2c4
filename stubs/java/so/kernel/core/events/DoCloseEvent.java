package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Stand-in for the framework's request to close a document's window. */
public class DoCloseEvent extends KernelEvent {

	public DoCloseEvent(Document document) {
		super(document, KernelEventConstants.DOCUMENT_CLOSE);
	}
}

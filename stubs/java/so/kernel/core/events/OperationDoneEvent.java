package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Stand-in for the framework's event fired once the server has done a document's operation. */
public class OperationDoneEvent extends KernelEvent {

	public OperationDoneEvent(Document document) {
		super(document, KernelEventConstants.OPERATION_DONE);
	}

	public Document getDocument() {
		return (Document) getSource();
	}
}

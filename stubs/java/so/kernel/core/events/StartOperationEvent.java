package so.kernel.core.events;

import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Stand-in for the framework's request to open a document class with one of its operations. */
public class StartOperationEvent extends KernelEvent {

	private final String documentClass;

	private final String operation;

	public StartOperationEvent(KDocument source, String documentClass, String operation) {
		super(source, KernelEventConstants.START_OPERATION);
		this.documentClass = documentClass;
		this.operation = operation;
	}

	public String getDocumentClass() {
		return documentClass;
	}

	public String getOperation() {
		return operation;
	}
}

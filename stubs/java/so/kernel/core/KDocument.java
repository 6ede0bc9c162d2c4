package so.kernel.core;

import so.kernel.server.Server;

/**
 * Stand-in for the framework's server-backed document: middle events go to the server stand-in (in process),
 * lookups name a reference table, and the host records the started operation and the document status.
 */
public class KDocument extends Document {

	private AbstractOperation startedOperation;

	private Object documentStatus;

	public TransactionEvent applyMiddleEvent(int id, DataSet data) {
		return Server.get().apply(this, id, data);
	}

	/** The lookup over a reference table (its name). */
	public Object ht(String table, int column) {
		return table;
	}

	/** The lookup over a translated reference table: this host has one language, so the table itself. */
	public Object htI18n(String table, int column) {
		return table;
	}

	public AbstractOperation getStartedOperation() {
		return startedOperation;
	}

	public void setStartedOperation(AbstractOperation operation) {
		startedOperation = operation;
	}

	public String getOperationClassName() {
		return startedOperation == null ? "" : startedOperation.getName();
	}

	/** "Created" once the document is stored, null while it is new. */
	public Object getDocumentStatus() {
		return documentStatus;
	}

	public void setDocumentStatus(Object status) {
		documentStatus = status;
	}
}

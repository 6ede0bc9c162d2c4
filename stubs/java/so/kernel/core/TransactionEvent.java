package so.kernel.core;

/** Stand-in for the framework's answer to a middle event: a result data set or the server's exception. */
public class TransactionEvent {

	private final DataSet result;

	private final Throwable exception;

	public TransactionEvent(DataSet result, Throwable exception) {
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() {
		return result;
	}

	public Throwable getException() {
		return exception;
	}
}

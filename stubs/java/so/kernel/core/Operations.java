package so.kernel.core;

/** Stand-in for the framework's list of a shortcut's operations. */
public class Operations {

	private final Operation[] operations;

	public Operations(Operation[] operations) {
		this.operations = operations;
	}

	public Operation[] getOperations() {
		return operations;
	}

	public OperationClass findOperation(int id) {
		for (Operation op : operations) {
			if (op.getID() == id) {
				return op;
			}
		}
		return null;
	}

	public Operation findOperation(String name) {
		for (Operation op : operations) {
			if (op.getName().equals(name)) {
				return op;
			}
		}
		return null;
	}
}

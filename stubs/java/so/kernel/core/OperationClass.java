package so.kernel.core;

import java.util.List;

/** Stand-in for the framework's operation as its binder's operations find it by id. */
public class OperationClass extends AbstractOperation {

	public OperationClass(String name, int id, String flags, List<String> events) {
		super(name, id, flags, events);
	}
}

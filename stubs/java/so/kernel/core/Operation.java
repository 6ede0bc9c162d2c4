package so.kernel.core;

import java.util.List;

/** Stand-in for the framework's operation of a shortcut. */
public class Operation extends OperationClass {

	public Operation(String name, int id, String flags, List<String> events) {
		super(name, id, flags, events);
	}

	public int eventsNumber() {
		return getEvents().size();
	}
}

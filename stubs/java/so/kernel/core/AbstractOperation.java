package so.kernel.core;

import java.util.List;

/**
 * Stand-in for the framework's operation of a document: its name, id, flags from the host configuration and the
 * events its toolbar offers.
 */
public class AbstractOperation {

	private final String name;

	private final int id;

	private final String flags;

	private final List<String> events;

	public AbstractOperation(String name, int id, String flags, List<String> events) {
		this.name = name;
		this.id = id;
		this.flags = flags;
		this.events = events;
	}

	public String getName() {
		return name;
	}

	public int getID() {
		return id;
	}

	public String getIcon() {
		return "img/" + name + "_Operation.gif";
	}

	/** Started on a document chosen in a finder. */
	public boolean inFind() {
		return flags.contains("f");
	}

	/** Shows the document without changing its fields. */
	public boolean isReadOnly() {
		return flags.contains("r");
	}

	/** Its "Store" deletes the document. */
	public boolean deletes() {
		return flags.contains("d");
	}

	/** The toolbar entries: Store, Verify, or label=event id. */
	public List<String> getEvents() {
		return events;
	}

	@Override
	public boolean equals(Object o) {
		return o == this || o instanceof AbstractOperation && name.equals(((AbstractOperation) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

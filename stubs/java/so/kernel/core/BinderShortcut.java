package so.kernel.core;

/**
 * Stand-in for the framework's shortcut: an entry of the host configuration (document class, visual document
 * class, operations), with the keys of the document it opens and, for a finder, the operation to start.
 */
public class BinderShortcut {

	final int id;

	final String title;

	final boolean hidden;

	final String documentClass;

	final String visualClass;

	final Operations operations;

	private DataSet keys;

	private AbstractOperation operation;

	BinderShortcut(int id, String title, boolean hidden, String documentClass, String visualClass, Operations operations) {
		this.id = id;
		this.title = title;
		this.hidden = hidden;
		this.documentClass = documentClass;
		this.visualClass = visualClass;
		this.operations = operations;
	}

	BinderShortcut copy(DataSet keys) {
		BinderShortcut bs = new BinderShortcut(id, title, hidden, documentClass, visualClass, operations);
		bs.keys = keys;
		return bs;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** Not offered in the desktop's menu. */
	public boolean isHidden() {
		return hidden;
	}

	/** The document class, or the table of a table editor. */
	public String getDocumentClass() {
		return documentClass;
	}

	public String getVisualBinderClass() {
		return visualClass;
	}

	public Operations getOperations() {
		return operations;
	}

	public DataSet getKeys() {
		return keys;
	}

	public AbstractOperation getOperation() {
		return operation;
	}

	public BinderShortcut withOperation(AbstractOperation op) {
		BinderShortcut bs = copy(keys);
		bs.operation = op;
		return bs;
	}
}

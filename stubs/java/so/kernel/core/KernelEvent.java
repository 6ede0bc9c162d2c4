package so.kernel.core;

/** Stand-in for the framework's event: an id, the object that created it, the data it was fired on. */
public class KernelEvent {

	private final Object source;

	private final int id;

	private Data data;

	private boolean consumed;

	public KernelEvent(int id) {
		this(null, id);
	}

	public KernelEvent(Object source, int id) {
		this.source = source;
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public Object getSource() {
		return source;
	}

	/** The document (or field) the event was fired on. */
	public Object getData() {
		return data;
	}

	public DataField getDataField() {
		return data instanceof DataField ? (DataField) data : null;
	}

	public void consume() {
		consumed = true;
	}

	public boolean isConsumed() {
		return consumed;
	}

	void bind(Data target) {
		if (data == null) {
			data = target;
		}
	}
}

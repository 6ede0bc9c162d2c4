package so.kernel.core;

/** Stand-in for the framework's rule: applied when its event is fired; marks fields in error. */
public abstract class Rule {

	protected abstract void apply(KernelEvent e);

	/** Several fields that take one message. */
	protected MessageDestination getList(MessageDestination[] list) {
		return new Group(list);
	}

	/** Marks the destination in error until the field changes or is verified again. */
	protected void setError(MessageDestination destination, String message) {
		setError(destination, message, KernelEventConstants.DATA_VERIFY);
	}

	/** Marks the destination in error until the field changes or the event clears it. */
	protected void setError(MessageDestination destination, String message, KernelEvent clearingEvent) {
		setError(destination, message, clearingEvent.getID());
	}

	protected void setError(MessageDestination destination, String message, int clearingEvent) {
		if (destination instanceof DataField) {
			((DataField) destination).addMessage(message, clearingEvent);
		} else {
			for (MessageDestination d : ((Group) destination).list) {
				setError(d, message, clearingEvent);
			}
		}
	}

	private static class Group implements MessageDestination {

		private final MessageDestination[] list;

		Group(MessageDestination[] list) {
			this.list = list;
		}
	}
}

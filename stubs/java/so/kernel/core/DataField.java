package so.kernel.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for the framework's field: a content with its original content, an enabled state and error messages.
 * Changing the content clears the field's messages, fires "Content" and the field's DATA_CHANGED rules.
 */
public class DataField extends Data implements MessageDestination {

	public static final int CORRECT = 0;

	public static final int ERROR = 1;

	private Object originalContent;

	private boolean enabled = true;

	/** Messages with the id of the event that clears them. */
	private final List<Object[]> messages = new ArrayList<>();

	public DataField(String name, DataSet parent) {
		this.name = name;
		this.parent = parent;
	}

	@Override
	public boolean tryToSetContent(Object value) {
		if (Objects.equals(value, content)) {
			return true;
		}
		content = value;
		if (!messages.isEmpty()) {
			messages.clear();
			firePropertyChange("Error", null);
		}
		firePropertyChange("Content", value);
		fire(new KernelEvent(this, KernelEventConstants.DATA_CHANGED));
		return true;
	}

	public void tryToSetContentNull() {
		tryToSetContent(null);
	}

	public void tryToSetOriginalContent(Object value) {
		tryToSetContent(value);
		originalContent = value;
	}

	public void tryToSetOriginalContentNull() {
		tryToSetOriginalContent(null);
	}

	public void changeOriginalContent() {
		originalContent = content;
	}

	public boolean isModified() {
		return !Objects.equals(content, originalContent);
	}

	public String getContentString() {
		return content == null ? "" : content.toString();
	}

	public String getString(String defaultValue) {
		return content == null ? defaultValue : content.toString();
	}

	public int getInt(int defaultValue) {
		if (content instanceof Number) {
			return ((Number) content).intValue();
		}
		try {
			return Integer.parseInt(getContentString().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public boolean getBoolean() {
		return getBoolean(false);
	}

	public boolean getBoolean(boolean defaultValue) {
		return content == null ? defaultValue : Boolean.parseBoolean(content.toString());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		firePropertyChange("Enabled", enabled);
	}

	void addMessage(String message, int clearingEvent) {
		for (Object[] m : messages) {
			if (m[0].equals(message)) {
				return;
			}
		}
		messages.add(new Object[] { message, clearingEvent });
		firePropertyChange("Error", message);
	}

	/** Removes the messages that the given event clears. */
	public void clearMessages(int event) {
		if (messages.removeIf(m -> (Integer) m[1] == event)) {
			firePropertyChange("Error", null);
		}
	}

	public void setErrorStatus(int status) {
		if (status == CORRECT && !messages.isEmpty()) {
			messages.clear();
			firePropertyChange("Error", null);
		}
	}

	/**
	 * Runs the field's DATA_VERIFY rules afresh.
	 * @return false when a rule refused the field or left it in error
	 */
	public boolean verify() {
		clearMessages(KernelEventConstants.DATA_VERIFY);
		return fire(new KernelEvent(this, KernelEventConstants.DATA_VERIFY)) && messages.isEmpty();
	}

	public int getErrorStatus() {
		return messages.isEmpty() ? CORRECT : ERROR;
	}

	public List<String> getMessages() {
		List<String> out = new ArrayList<>();
		messages.forEach(m -> out.add((String) m[0]));
		return out;
	}

	@Override
	public void copyFrom(Data other) {
		tryToSetContent(other.getContent());
	}

	@Override
	Data emptyCopy() {
		return new DataField(name, null);
	}
}

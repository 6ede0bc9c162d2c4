package so.kernel.core;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the client framework's data model (the framework cannot be had): a named piece of data
 * in a tree of data sets, with a content, rules by event id and property change listeners.
 */
public abstract class Data {

	String name;

	DataSet parent;

	Object content;

	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	private final Map<Integer, List<Rule>> rules = new HashMap<>();

	public String getName() {
		return name;
	}

	public DataSet getParent() {
		return parent;
	}

	/** The document this data belongs to (itself for a document), or null when detached. */
	public Document getDocument() {
		Data d = this;
		while (d != null && !(d instanceof Document)) {
			d = d.parent;
		}
		return (Document) d;
	}

	public Object getContent() {
		return content;
	}

	public boolean tryToSetContent(Object value) {
		content = value;
		firePropertyChange("Content", value);
		return true;
	}

	/** Copies the other data's content (and, for a data set, its children) into this one. */
	public abstract void copyFrom(Data other);

	/** An empty data of the same kind, to receive a copy. */
	abstract Data emptyCopy();

	public void addRule(Rule rule, int id) {
		rules.computeIfAbsent(id, k -> new ArrayList<>()).add(rule);
	}

	public boolean hasRules(int id) {
		return rules.containsKey(id);
	}

	/**
	 * Runs the rules registered for the event's id, in registration order, until one consumes it.
	 * @return false when a rule consumed (refused) the event
	 */
	public boolean fire(KernelEvent e) {
		e.bind(this);
		for (Rule rule : new ArrayList<>(rules.getOrDefault(e.getID(), List.of()))) {
			rule.apply(e);
			if (e.isConsumed()) {
				return false;
			}
		}
		return true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object value) {
		changes.firePropertyChange(property, null, value);
	}
}

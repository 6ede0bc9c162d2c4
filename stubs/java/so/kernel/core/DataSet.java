package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.interfaces.DocumentInterface;

/**
 * Stand-in for the framework's data set: named children (fields and data sets) reached by dotted paths.
 * de() and ds() answer null for a path that is not declared.
 */
public class DataSet extends Data implements DocumentInterface {

	private final Map<String, Data> children = new LinkedHashMap<>();

	/** Declares a field (or returns the one of that name). */
	public DataField add(String name) {
		Data d = children.get(name);
		return d instanceof DataField ? (DataField) d : (DataField) put(name, new DataField(name, this));
	}

	/** Declares fields. */
	public DataSet declare(String... names) {
		for (String name : names) {
			add(name);
		}
		return this;
	}

	/** Declares a segment (or returns the one of that name). */
	public DataSet seg(String name) {
		Data d = children.get(name);
		return d instanceof DataSet ? (DataSet) d : (DataSet) put(name, new DataSet());
	}

	public Data put(String name, Data data) {
		data.name = name;
		data.parent = this;
		children.put(name, data);
		return data;
	}

	public Data getData(Object path) {
		Data d = this;
		for (String part : String.valueOf(path).split("\\.")) {
			if (!(d instanceof DataSet) || (d = ((DataSet) d).children.get(part)) == null) {
				return null;
			}
		}
		return d;
	}

	public DataField de(String path) {
		Data d = getData(path);
		return d instanceof DataField ? (DataField) d : null;
	}

	public DataSet ds(String path) {
		Data d = getData(path);
		return d instanceof DataSet ? (DataSet) d : null;
	}

	public List<Data> getChildren() {
		return new ArrayList<>(children.values());
	}

	public Object getDataPos(int index) {
		return getChildren().get(index);
	}

	public int sizePos() {
		return children.size();
	}

	public void clear() {
		children.clear();
		firePropertyChange("ModifySubDataSet", this);
	}

	@Override
	public void copyFrom(Data other) {
		content = other.content;
		if (other instanceof DataSet) {
			for (Data child : ((DataSet) other).children.values()) {
				Data mine = children.get(child.name);
				if (mine == null) {
					mine = put(child.name, child.emptyCopy());
				}
				mine.copyFrom(child);
			}
		}
	}

	@Override
	Data emptyCopy() {
		return new DataSet();
	}
}

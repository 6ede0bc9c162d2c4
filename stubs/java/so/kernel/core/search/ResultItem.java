package so.kernel.core.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataSet;

/** Stand-in for the framework's finder row: the row's values by column and its document keys. */
public class ResultItem {

	private final DataSet document;

	private final Map<String, Object> values;

	public ResultItem(DataSet document, Map<String, Object> values) {
		this.document = document;
		this.values = values;
	}

	public Object getData(Object column) {
		return values.get(String.valueOf(column));
	}

	public List<String> getColumns() {
		return new ArrayList<>(values.keySet());
	}

	public DataSet getDocument() {
		return document;
	}
}

package so.kernel.client.search;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.search.ResultItem;

/** Stand-in for the framework's finder result: the rows found, with the columns of the first. */
public class ResultModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private List<String> columns = new ArrayList<>();

	private transient List<ResultItem> rows = new ArrayList<>();

	public void setRows(List<ResultItem> found) {
		rows = found;
		if (!found.isEmpty()) {
			columns = found.get(0).getColumns();
		}
		fireTableStructureChanged();
	}

	public ResultItem get(int row) {
		return rows.get(row);
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return columns.get(column);
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row).getData(columns.get(column));
	}
}

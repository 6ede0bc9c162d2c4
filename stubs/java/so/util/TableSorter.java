package so.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** Stand-in for the framework's sorting table model: the wrapped model's rows, sorted by a clicked header. */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final TableModel model;

	private Integer[] order = new Integer[0];

	public TableSorter(TableModel model) {
		this.model = model;
		model.addTableModelListener(e -> {
			unsorted();
			fireTableStructureChanged();
		});
		unsorted();
	}

	private void unsorted() {
		order = new Integer[model.getRowCount()];
		Arrays.setAll(order, i -> i);
	}

	/** The wrapped model's row shown at the given row. */
	public int getOriginalIndex(int row) {
		return order[row];
	}

	public void sortBy(int column) {
		Arrays.sort(order, Comparator.comparing(i -> String.valueOf(model.getValueAt(i, column))));
		fireTableDataChanged();
	}

	public void sortOnHeaderClick(final JTable table) {
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				sortBy(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
			}
		});
	}

	public int getRowCount() {
		return order.length;
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(order[row], column);
	}
}

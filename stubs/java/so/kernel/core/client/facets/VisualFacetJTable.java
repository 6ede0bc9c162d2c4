package so.kernel.core.client.facets;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.TableFacetController;

/**
 * Stand-in for the framework's table facet: a table model over the controller, which is handed the field
 * (when it takes a field's content) or the data set the field stands in.
 */
public class VisualFacetJTable implements VisualFacet {

	private final AbstractTableModel model;

	/** @param fitColumns unused here: the pages size their columns themselves */
	public VisualFacetJTable(DataField field, JTable table, final TableFacetController controller, boolean fitColumns) {
		model = new AbstractTableModel() {
			private static final long serialVersionUID = 1L;

			public int getRowCount() {
				return controller.getRowSize();
			}

			public int getColumnCount() {
				return controller.getColumnSize();
			}

			public String getColumnName(int column) {
				return controller.getColumnAt(column);
			}

			public Object getValueAt(int row, int column) {
				return controller.getValue(column, row);
			}

			public boolean isCellEditable(int row, int column) {
				return controller.isEditable(column);
			}

			public void setValueAt(Object value, int row, int column) {
				controller.setValue(column, row, value);
			}
		};
		controller.setParent(model);
		controller.addControllerListener(e -> model.fireTableDataChanged());
		controller.setData(controller.supportData(field) ? field : field.getParent());
		table.setModel(model);
		for (int i = 0; i < controller.getColumnSize(); i++) {
			if (controller.getVisualFacet(i) instanceof VisualFacetJTextField) {
				table.getColumnModel().getColumn(i).setCellEditor(
						new DefaultCellEditor(((VisualFacetJTextField) controller.getVisualFacet(i)).getTextField()));
			}
		}
	}

	public AbstractTableModel getModel() {
		return model;
	}
}

package so.kernel.core.client.facets.table;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.VisualFacet;

/** Stand-in for the framework's controller behind a table facet: what the facet's table model asks of it. */
public interface TableFacetController {

	int getRowSize();

	int getColumnSize();

	String getColumnAt(int index);

	Object getValue(int column, int row);

	boolean setValue(int column, int row, Object value);

	boolean isEditable(int column);

	VisualFacet getVisualFacet(int column);

	boolean supportData(Object data);

	void setData(Object data);

	void setParent(AbstractTableModel model);

	void addControllerListener(ControllerListener listener);

	void removeControllerListener(ControllerListener listener);
}

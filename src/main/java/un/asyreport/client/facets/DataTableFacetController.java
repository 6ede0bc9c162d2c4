package un.asyreport.client.facets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;
import so.kernel.core.client.facets.table.ControllerEvent;
import so.kernel.core.client.facets.table.ControllerListener;
import so.kernel.core.client.facets.table.TableFacetController;

/**
 * Table controller over a SubDataSet. Each row is one element of the set, and each column reads a
 * named Data inside it. Rows cannot be added, inserted or removed.
 */
public class DataTableFacetController implements TableFacetController {

	private Vector<ColumnInfo> columns;

	private int defaultSize;

	private EventListenerList listenerList;

	private ControllerEvent event;

	private AbstractTableModel parentModel;

	protected Data currentData;

	private PropertyChangeListener dataListener = null;

	public DataTableFacetController(String[] columnNames, String[] dataNames, boolean[] editable, VisualFacet[] facets) {
		columns = createColumnInfo(columnNames, dataNames, facets, editable, false);
		// Column count at construction, returned by getDefaultColumnSize.
		defaultSize = columns.size();
		listenerList = new EventListenerList();
		event = new ControllerEvent(this);

		// Only content changes and sub-dataset modifications refresh the model. Other property
		// events are ignored.
		dataListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if ("Content".equals(evt.getPropertyName()) || "ModifySubDataSet".equals(evt.getPropertyName())) {
					fireUpdateModel();
				}
			}
		};
	}

	public DataTableFacetController(String[] columnNames, String[] dataNames, boolean[] editable) {
		this(columnNames, dataNames, editable, null);
	}

	public DataTableFacetController(String[] columnNames, String[] dataNames) {
		this(columnNames, dataNames, null);
	}

	private static Vector<ColumnInfo> createColumnInfo(String[] columnNames, String[] dataNames, VisualFacet[] facets,
			boolean[] editable, boolean sort) {
		Vector<ColumnInfo> v = new Vector<>();
		int max = 0;
		// The column count is the longest of the name, data name and facet arrays, and editable
		// never adds columns. For example, 3 column names and 5 data names give 5 columns, the
		// last two with null names.
		max = columnNames == null ? max : columnNames.length > max ? columnNames.length : max;
		max = dataNames == null ? max : dataNames.length > max ? dataNames.length : max;
		max = facets == null ? max : facets.length > max ? facets.length : max;
		for (int i = 0; i < max; i++) {
			String name = columnNames != null && i < columnNames.length ? columnNames[i] : null;
			Object dName = dataNames != null && i < dataNames.length ? dataNames[i] : null;
			VisualFacet facet = facets != null && i < facets.length ? facets[i] : null;
			// A missing editable entry means read-only.
			boolean edit = editable != null && i < editable.length ? editable[i] : false;
			// Columns built here are never sortable, because every caller passes false.
			ColumnInfo item = new ColumnInfo(name, dName, facet, edit, sort);
			v.addElement(item);
		}
		return v;
	}

	/**
	 * Adding rows is not supported.
	 *
	 * @param values
	 *            the row data
	 * @return always false
	 */
	public boolean addRow(Object[] values) {
		return false;
	}

	public boolean insertRow(Object[] values, int pos) {
		return false;
	}

	/**
	 * Removing rows is not supported.
	 *
	 * @param row
	 *            the row to remove
	 * @return always false
	 */
	public boolean removeRow(int row) {
		return false;
	}

	/**
	 * Returns the initial number of columns in the model.
	 *
	 * @return the initial number of columns
	 */
	public int getDefaultColumnSize() {
		return defaultSize;
	}

	/**
	 * Returns the number of columns in the model.
	 *
	 * @return the number of columns in the model
	 */
	public int getColumnSize() {
		return columns.size();
	}

	/**
	 * Returns the name for the column <code>index</code>.
	 *
	 * @param index
	 *            the column to query
	 * @return the column name
	 */
	public String getColumnAt(int index) {
		return getColumn(index).getColumnName();
	}

	/**
	 * The row counts positions in getAll() of the current SubDataSet. Returns null when there is
	 * no data.
	 */
	public Object getValue(int row) {
		Object out = null;
		DataSet dataSet = (DataSet) getCurrentData();
		if (dataSet != null) {
			out = dataSet.getDataPos(row);
		}
		return out;
	}

	/**
	 * Returns the value for the cell at <code>row, column</code>.
	 *
	 * @param column
	 *            the column
	 * @param row
	 *            the row
	 * @return the value of the cell
	 */
	public Object getValue(int column, int row) {
		return getValueAt(getColumn(column).getDataName(), row);
	}

	/**
	 * Sets the value to <code>value</code> for the cell at <code>row,
	 * column</code>.
	 *
	 * @param column
	 *            the column
	 * @param row
	 *            the row
	 * @param value
	 *            the value of the cell
	 * @return false if the column is not editable or the value was not set
	 */
	public boolean setValue(int column, int row, Object value) {
		// A non-editable column is rejected before any data is looked up.
		ColumnInfo ci = getColumn(column);
		if (!ci.isEditable())
			return false;
		return setValueAt(ci.getDataName(), row, value);
	}

	/**
	 * Returns <code>true</code> if the column <code>column</code> is
	 * editable.
	 *
	 * @param column
	 *            the column
	 * @return true if the column is editable
	 */
	public boolean isEditable(int column) {
		ColumnInfo ci = columns.elementAt(column);
		return ci.isEditable();
	}

	/**
	 * Returns the visual facet for the column <code>column</code>.
	 *
	 * @param column
	 *            the column to query
	 * @return the visual facet
	 */
	public VisualFacet getVisualFacet(int column) {
		ColumnInfo ci = columns.elementAt(column);
		return ci.getVisualFacet();
	}

	/**
	 * Returns <code>true</code> if the column <code>column</code> is
	 * sortable.
	 *
	 * @param column
	 *            the column
	 * @return true if the column is sortable
	 */
	public boolean isSortable(int column) {
		return getColumn(column).isSortable();
	}

	/**
	 * Sets the displayed data and listens to its content and sub-element
	 * changes.
	 *
	 * @param data
	 */
	public void setData(Object data) {
		// The listener moves from the old data to the new, so only the displayed data triggers
		// updates. Listeners are notified even when data is null, so views can clear.
		if (currentData != null)
			currentData.removePropertyChangeListener(dataListener);
		// The data must be a Data. getCurrentData later casts it to SubDataSet, matching
		// supportData.
		this.currentData = (Data)data;
		if (currentData != null)
			currentData.addPropertyChangeListener(dataListener);
		this.fireUpdateModel();
	}

	public void setParent(AbstractTableModel model) {
		parentModel = model;
	}

	public boolean supportData(Object data) {
		// Null is accepted and gives an empty table.
		return data instanceof SubDataSet || data == null;
	}

	/**
	 * Returns all the sub-elements of the current data, or null if there is
	 * no current data.
	 *
	 * @return
	 */
	protected Data getCurrentData() {
		SubDataSet dataSet = (SubDataSet) this.currentData;
		return dataSet != null ? (Data) dataSet.getAll() : null;
	}

	/**
	 * Returns the ColumnInfo instance for the specified column
	 *
	 * @param index
	 *            the column
	 */
	public ColumnInfo getColumn(int index) {
		return columns.elementAt(index);
	}

	protected Object getValueAt(Object dataName, int row) {
		Data d = findData(dataName, row);
		Object out = null;
		if (d != null) {
			out = d.getContent();
		}
		return out;
	}

	protected boolean setValueAt(Object dataName, int row, Object value) {
		Data d = findData(dataName, row);
		boolean out = false;
		if (d != null) {
			out = d.tryToSetContent(value);
		}
		return out;
	}

	// Looks up "normal.<dataName>" first, then the plain name
	protected Data findData(Object dataName, int row) {
		DataSet doc = getDocument(row);
		Data out = null;
		if (doc != null) {
			out = doc.getData("normal." + dataName);
			if (out == null) {
				out = doc.getData(dataName);
			}
		}
		return out;
	}

	public int getRowSize() {
		DataSet dataSet = (DataSet) getCurrentData();
		// Zero rows when there is no data.
		return dataSet != null ? dataSet.sizePos() : 0;
	}

	public void addControllerListener(ControllerListener listener) {
		listenerList.add(ControllerListener.class, listener);
	}

	public void removeControllerListener(ControllerListener listener) {
		listenerList.remove(ControllerListener.class, listener);
	}

	public DataSet getDocument(int row) {
		return (DataSet) getValue(row);
	}

	protected void fireUpdateModel() {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class/listener pairs, so the walk goes by twos from the end.
		// The most recently added listener is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == ControllerListener.class) {
				// One event instance is shared by all notifications and is created only if
				// missing.
				if (event == null) {
					event = new ControllerEvent(this);
				}
				((ControllerListener) listeners[i + 1]).updateModel(event);
			}
		}
	}

}

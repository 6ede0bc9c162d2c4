/*
 * Base for table controllers that show one DataSet per row. Subclasses supply the row source
 * through getValue(row) and getRowSize. Each cell is read or written through its column's data
 * name in that row's DataSet. setData registers a listener on the current Data, so Content and
 * ModifySubDataSet changes reach every registered ControllerListener as an updateModel call.
 * Adding, inserting and removing rows are refused.
 */
package un.asyreport.reportype.client.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;
import so.kernel.core.client.facets.table.ControllerEvent;
import so.kernel.core.client.facets.table.ControllerListener;
import so.kernel.core.client.facets.table.TableFacetController;

public abstract class AbstractTableFacetController implements TableFacetController {
	/**
	 * Holds the ColumnInfo entries in column order; the shown code fills it only in the
	 * constructor.
	 */
	private Vector columns = new Vector(0);
	private int defaultSize = 0;
	
	protected Data currentData;
	private EventListenerList listenerList = new EventListenerList();
	private ControllerEvent event = new ControllerEvent(this);
	protected AbstractTableModel parentModel = null;

	/**
	 * The column count is the length of the last non-null array among names, data names, facets
	 * and editables, not the longest one. For example, 3 names and 2 data names give 2 columns.
	 * With 2 names and 3 data names, the third column gets a null name. Missing entries become
	 * null, or false for editable.
	 */
	private static ColumnInfo[] createColumnInfo(String[] columnName, Object[] dataName, VisualFacet[] facets, boolean[] editables, boolean sort) {

		Vector v = new Vector();

		int max = 0;
		max = (columnName == null) ? max : columnName.length;
		max = (dataName == null) ? max : dataName.length;
		max = (facets == null) ? max : facets.length;
		max = (editables == null) ? max : editables.length;

		for (int i = 0; i < max; i++) {
			String name = (columnName == null) ? null : (i >= columnName.length) ? null : columnName[i];
			Object dName = (dataName == null) ? null : (i >= dataName.length) ? null : dataName[i];
			VisualFacet facet = (facets == null) ? null : (i >= facets.length) ? null : facets[i];
			boolean editable = (editables == null) ? false : (i >= editables.length) ? false : editables[i];
			ColumnInfo item = new ColumnInfo(name, dName, facet, editable, sort);
			v.addElement(item);
		}

		return (ColumnInfo[]) v.toArray(new ColumnInfo[0]);
	}

	/**
	 * Works the same way, but one editable flag applies to every column, and only the three arrays
	 * set the column count.
	 */
	private static ColumnInfo[] createColumnInfo(String[] columnName, Object[] dataName, VisualFacet[] facets, boolean editable, boolean sort) {

		Vector v = new Vector();

		int max = 0;
		max = (columnName == null) ? max : columnName.length;
		max = (dataName == null) ? max : dataName.length;
		max = (facets == null) ? max : facets.length;

		for (int i = 0; i < max; i++) {
			String name = (columnName == null) ? null : (i >= columnName.length) ? null : columnName[i];
			Object dName = (dataName == null) ? null : (i >= dataName.length) ? null : dataName[i];
			VisualFacet facet = (facets == null) ? null : (i >= facets.length) ? null : facets[i];
			ColumnInfo item = new ColumnInfo(name, dName, facet, editable, sort);
			v.addElement(item);
		}

		return (ColumnInfo[]) v.toArray(new ColumnInfo[0]);
	}

	public AbstractTableFacetController(String[] columnNames, Object[] dataNames) {
		// Builds columns without facets, not editable and not sortable.
		this(columnNames, dataNames, (VisualFacet[]) null, false, false);
	}

	public AbstractTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets) {
		// Supplying facets makes every column editable.
		this(columnNames, dataNames, facets, true, false);
	}

	public AbstractTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[]) {
		this(columnNames, dataNames, facets, editables, false);
	}

	public AbstractTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[], boolean sort) {
		this(createColumnInfo(columnNames, dataNames, facets, editables, sort));
	}

	public AbstractTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort) {
		this(createColumnInfo(columnNames, dataNames, facets, editable, sort));
	}

	public AbstractTableFacetController(ColumnInfo[] columns) {
		// The default column size becomes the number of columns, or 0 when columns is null.
		this(columns, (columns != null) ? columns.length : 0);
	}

	public AbstractTableFacetController(ColumnInfo[] columns, int defaultSize) {
		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				this.columns.add(columns[i]);
			}
		}
		this.defaultSize = defaultSize;
	}
	
	protected Object getValueAt(Object dataName, int row) {
		Data d = findData(dataName, row);
		Object out = null;
		if(d != null) {
			out = d.getContent();
		}
		return out;
	}

	/**
	 * The name prefixed with "normal." is tried first, so data name NAM looks up "normal.NAM" and
	 * then "NAM". The result is null when the row has no document.
	 */
	protected Data findData(Object dataName, int row) {
		DataSet doc = getDocument(row);
		Data out = null;
		if (doc != null){
			out = doc.getData("normal." + dataName);
			if (out == null) {
				out = doc.getData(dataName);
			}
		}
		return out;
	}

	/**
	 * Returns false when the data is missing or when tryToSetContent refuses the value.
	 */
	protected boolean setValueAt(Object dataName, int row, Object value) {
		Data d = findData(dataName, row);
		boolean out = false;
		if(d != null)
			out = d.tryToSetContent(value);
		return out;
	}

	// ------------------------------ TableFacetController ----------------------------------- //
	public int getDefaultColumnSize() {
		return defaultSize;
	}

	public int getColumnSize() {
		return columns.size();
	}

	public String getColumnAt(int index) {
		return getColumn(index).getColumnName();
	}

	/**
	 * elementAt throws ArrayIndexOutOfBoundsException for a column outside 0..getColumnSize()-1;
	 * the accessors below share this behaviour.
	 */
	public ColumnInfo getColumn(int index) {
		return (ColumnInfo) columns.elementAt(index);
	}

	public boolean isSortable(int column) {
		return getColumn(column).isSortable();
	}

	public boolean isEditable(int column) {
		ColumnInfo ci = (ColumnInfo) columns.elementAt(column);
		return ci.isEditable();
	}

	public VisualFacet getVisualFacet(int column) {
		ColumnInfo ci = (ColumnInfo) columns.elementAt(column);
		return ci.getVisualFacet();
	}

	public abstract Object getValue(int row);

	/**
	 * Casts the row value to DataSet; subclasses whose rows hold something else override this
	 * method.
	 */
	public DataSet getDocument(int row) {
		return (DataSet) getValue(row);
	}

	public Object getValue(int column, int row) {
		return getValueAt(getColumn(column).getDataName(), row);
	}

	/**
	 * Read-only columns return false before any data lookup.
	 */
	public boolean setValue(int column, int row, Object value) {
		ColumnInfo ci = getColumn(column);
		if (! ci.isEditable()) {
			return false;
		}
		return setValueAt(ci.getDataName(), row, value);
	}

	public abstract int getRowSize();

	/**
	 * Rows cannot be added, inserted or removed through this controller.
	 */
	public boolean addRow(Object[] values) {
		return false;
	}

	public boolean insertRow(Object[] values, int pos) {
		return false;
	}

	public boolean removeRow(int row) {
		return false;
	}

	/**
	 * Only the Content and ModifySubDataSet properties trigger a refresh; other property changes
	 * are ignored.
	 */
	private PropertyChangeListener dataListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("Content".equals(evt.getPropertyName()) ||
					"ModifySubDataSet".equals(evt.getPropertyName())) {
				fireUpdateModel();
			}
		}
	};

	/**
	 * The listener is first removed from the previous data so that the old data stops triggering
	 * refreshes. The cast throws ClassCastException for anything that is not a Data. An update is
	 * fired even when the new data is null.
	 */
	public void setData(Object data) {
		if (currentData != null) {
			currentData.removePropertyChangeListener(dataListener);
		}
		currentData = (Data) data;
		if (currentData != null) {
			currentData.addPropertyChangeListener(dataListener);
		}
		fireUpdateModel();
	}

	public void setParent(AbstractTableModel model)
	{
		parentModel = model;
	}

	public void addControllerListener(ControllerListener listener)
	{
		listenerList.add(ControllerListener.class, listener);
	}

	public void removeControllerListener(ControllerListener listener)
	{
		listenerList.remove(ControllerListener.class, listener);
	}

	protected void fireUpdateModel()
	{
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs in a flat array, so the loop steps by
		// two from the end and notifies the last-added listener first. Every listener receives the
		// same ControllerEvent.
		for (int i = listeners.length - 2; i >= 0; i-=2) {
			if (listeners[i] == ControllerListener.class) {
				if (event == null) {
					event = new ControllerEvent(this);
				}
				((ControllerListener) listeners[i + 1]).updateModel(event);
			}
		}
	}

	/**
	 * Subclasses override this to change which object their rows are read from.
	 */
	protected Data getCurrentData()
	{
		return currentData;
	}
}

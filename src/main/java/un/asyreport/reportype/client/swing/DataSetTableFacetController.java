package un.asyreport.reportype.client.swing;

import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * The current data is read as a DataSet. Rows are counted with sizePos and fetched with
 * getDataPos.
 */
public class DataSetTableFacetController extends AbstractTableFacetController
{
	/**
	 * @param columns
	 */
	public DataSetTableFacetController(ColumnInfo[] columns)
	{
		super(columns);
	}

	/**
	 * @param columns
	 * @param defaultSize
	 */
	public DataSetTableFacetController(ColumnInfo[] columns, int defaultSize)
	{
		super(columns, defaultSize);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 */
	public DataSetTableFacetController(String[] columnNames, Object[] dataNames)
	{
		super(columnNames, dataNames);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 */
	public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets)
	{
		super(columnNames, dataNames, facets);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 * @param editables
	 */
	public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables)
	{
		super(columnNames, dataNames, facets, editables);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 * @param editables
	 * @param sort
	 */
	public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[]
			facets, boolean[] editables, boolean sort)
	{
		super(columnNames, dataNames, facets, editables, sort);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 * @param editables
	 * @param sort
	 */
	public DataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables, boolean sort)
	{
		super(columnNames, dataNames, facets, editables, sort);
	}

	public Object getValue(int row)
	{
		Object out = null;
		// The cast relies on setData only getting values that supportData accepts.
		DataSet dataSet = (DataSet) getCurrentData();
		if (dataSet != null)
		{
			out = dataSet.getDataPos(row);
		}
		return out;
	}

	public int getRowSize()
	{
		// No current data means an empty table.
		int out = 0;
		DataSet dataSet = (DataSet) getCurrentData();
		if (dataSet != null)
		{
			out = dataSet.sizePos();
		}
		return out;
	}

	/**
	 * Only null or a DataSet is accepted, matching the casts in getValue and getRowSize.
	 */
	public boolean supportData(Object obj)
	{
		return (obj == null) || (obj instanceof DataSet);
	}
}

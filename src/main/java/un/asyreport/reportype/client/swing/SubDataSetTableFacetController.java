package un.asyreport.reportype.client.swing;

import so.kernel.core.Data;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

/**
 * Accepts a SubDataSet but serves rows from the result of its getAll.
 */
public class SubDataSetTableFacetController extends DataSetTableFacetController
{
	/**
	 * @param columnNames
	 * @param dataNames
	 */
	public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames)
	{
		super(columnNames, dataNames);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 */
	public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets)
	{
		super(columnNames, dataNames, facets);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 * @param editables
	 */
	public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables)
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
	public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean[] editables, boolean sort)
	{
		super(columnNames, dataNames, facets, editables, sort);
	}

	/**
	 * @param columnNames
	 * @param dataNames
	 * @param facets
	 * @param editable
	 * @param sort
	 */
	public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort)
	{
		super(columnNames, dataNames, facets, editable, sort);
	}

	/**
	 * @param columns
	 */
	public SubDataSetTableFacetController(ColumnInfo[] columns)
	{
		super(columns);
	}

	/**
	 * @param columns
	 * @param defaultSize
	 */
	public SubDataSetTableFacetController(ColumnInfo[] columns, int defaultSize)
	{
		super(columns, defaultSize);
	}

	public boolean supportData(Object data)
	{
		return data instanceof SubDataSet || data == null;
	}

	/**
	 * Only row reads go through this override. setData uses the field directly, so the change
	 * listener stays on the SubDataSet itself. The getAll result must be a DataSet for the
	 * inherited casts.
	 */
	protected Data getCurrentData()
	{
		SubDataSet dataSet = (SubDataSet) super.getCurrentData();
		return dataSet != null ? (Data) dataSet.getAll() : null;
	}
}

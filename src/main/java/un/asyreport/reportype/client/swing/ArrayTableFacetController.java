/*
 * Table controller whose rows are the elements of an Object[] held as the content of the current
 * Data. Each element is expected to be a DataSet that the base class reads columns from.
 */
package un.asyreport.reportype.client.swing;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

public class ArrayTableFacetController extends AbstractTableFacetController
{
	public ArrayTableFacetController(String[] columnNames, Object[] dataNames)
	{
		super(columnNames,dataNames);
	}

	public ArrayTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets)
	{
		super(columnNames,dataNames,facets);
	}

	public ArrayTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[])
	{
		super(columnNames,dataNames,facets,editables);
	}

	public ArrayTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[], boolean sort)
	{
		super(columnNames,dataNames,facets,editables,sort);
	}

	public ArrayTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort)
	{
		super(columnNames,dataNames,facets,editable,sort);
	}

	public ArrayTableFacetController(ColumnInfo[] columns)
	{
		super(columns);
	}

	public ArrayTableFacetController(ColumnInfo[] columns, int defaultSize)
	{
		super(columns, defaultSize);
	}

	public int getRowSize()
	{
		// Returns the array length, or 0 when there is no data or its content is null.
		return (getCurrentData() != null && getCurrentData().getContent() != null) ? ((Object[]) getCurrentData().getContent()).length : 0;
	}

	public Object getValue(int row)
	{
		// The row must lie within 0..length-1, otherwise ArrayIndexOutOfBoundsException is thrown.
		// Content of any other type fails the cast, which is what supportData screens for.
		return (getCurrentData() != null && getCurrentData().getContent() != null) ? ((Object[]) getCurrentData().getContent())[row] : null;
	}

	/**
	 * Accepts null, or a Data whose content is null or any object array; for example, String[]
	 * content passes because String[] is an instance of Object[].
	 */
	public boolean supportData(Object data)
	{
		return data == null || (data instanceof Data && (((Data) data).getContent() == null || ((Data) data).getContent() instanceof Object[]));
	}
}

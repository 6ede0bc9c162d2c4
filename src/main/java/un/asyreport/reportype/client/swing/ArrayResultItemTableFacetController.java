/*
 * Table controller whose array elements are search ResultItem objects. Overriding getDocument
 * unwraps each item to its DataSet, so column reads and writes go through the item's document
 * instead of the item itself.
 */
package un.asyreport.reportype.client.swing;

import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;
import so.kernel.core.search.ResultItem;

public class ArrayResultItemTableFacetController extends ArrayTableFacetController
{
	public ArrayResultItemTableFacetController(String[] columnNames, Object[] dataNames)
	{
		super(columnNames,dataNames);
	}

	public ArrayResultItemTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets)
	{
		super(columnNames,dataNames,facets);
	}

	public ArrayResultItemTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[])
	{
		super(columnNames,dataNames,facets,editables);
	}

	public ArrayResultItemTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editables[], boolean sort)
	{
		super(columnNames,dataNames,facets,editables,sort);
	}

	public ArrayResultItemTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] facets, boolean editable, boolean sort)
	{
		super(columnNames,dataNames,facets,editable,sort);
	}

	public ArrayResultItemTableFacetController(ColumnInfo[] columns)
	{
		super(columns);
	}

	public ArrayResultItemTableFacetController(ColumnInfo[] columns, int defaultSize)
	{
		super(columns, defaultSize);
	}

	/**
	 * A null slot gives a null document, so every cell in that row reads as null and writes return
	 * false. An element that is not a ResultItem throws ClassCastException.
	 */
	public DataSet getDocument(int row)
	{
		ResultItem item = (ResultItem) super.getValue(row);

		return item != null ? item.getDocument() : null;
	}
}

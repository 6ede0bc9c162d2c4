/*
 * Table facet controller that accepts only a SubDataSet or null, and that hands the base table the
 * value of the sub data set's getAll() instead of the sub data set itself. Every constructor
 * passes its arguments unchanged to DataSetTableFacetController, so column setup, editability and
 * index display come from the base class.
 */
package un.asyreport.confreport.client.swing;

import so.kernel.core.Data;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.ColumnInfo;

import un.asyreport.reportype.client.swing.DataSetTableFacetController;

public class SubDataSetTableFacetController extends DataSetTableFacetController {

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames) {
        super(columnNames, dataNames);
    }

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] customComponents) {
        super(columnNames, dataNames, customComponents);
    }

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] customComponents, boolean[] editable) {
        super(columnNames, dataNames, customComponents, editable);
    }

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] customComponents, boolean[] editable, boolean showIndex) {
        super(columnNames, dataNames, customComponents, editable, showIndex);
    }

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, VisualFacet[] customComponents, boolean editable, boolean showIndex) {
        super(columnNames, dataNames, customComponents, editable, showIndex);
    }

    public SubDataSetTableFacetController(ColumnInfo[] colInfo) {
        super(colInfo);
    }

    public SubDataSetTableFacetController(ColumnInfo[] colInfo, int size) {
        super(colInfo, size);
    }

    @Override
    public boolean supportData(Object data) {
        // Null is accepted so the facet can also be bound while no data is present.
        return data instanceof SubDataSet || data == null;
    }

    @Override
    protected Data getCurrentData() {
        // The cast holds because supportData admits only SubDataSet or null as data.
        SubDataSet subDs = (SubDataSet)super.getCurrentData();
        // With no current data this returns null rather than failing on getAll().
        return subDs != null? (Data) subDs.getAll(): null;
    }
}

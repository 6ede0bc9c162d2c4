/*
 * Gives row-indexed access to a table's documents (keys, class, search result, access per
 * operation), plus a refresh hook.
 */
package un.asyreport.client;

import so.kernel.core.DataSet;
import so.kernel.core.Operation;
import so.kernel.core.search.ResultItem;

public interface DocumentHelper {

	DataSet getKeys(int index);

	String getDocumentClass(int index);

	ResultItem getResultItem(int index);

	boolean hasAccess(int index, Operation op);

	void refresh();

}

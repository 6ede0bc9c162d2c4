package so.kernel.core.rules;

import so.kernel.core.DataSet;

/** Stand-in for the framework's answer to a document read: the stored document's data. */
public class DocumentRead_Item {

	private final DataSet dataSet;

	public DocumentRead_Item(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public DataSet getDataSet() {
		return dataSet;
	}
}

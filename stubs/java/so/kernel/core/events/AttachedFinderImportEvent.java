package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Stand-in for the framework's event fired on a field when a row of the finder attached to it is imported. */
public class AttachedFinderImportEvent extends KernelEvent {

	private final DataSet resultDoc;

	public AttachedFinderImportEvent(DataSet resultDoc) {
		super(resultDoc, KernelEventConstants.ATTACHED_FINDER_IMPORT);
		this.resultDoc = resultDoc;
	}

	public DataSet getResutlDoc() {
		return resultDoc;
	}
}

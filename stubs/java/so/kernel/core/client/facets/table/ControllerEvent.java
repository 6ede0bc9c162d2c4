package so.kernel.core.client.facets.table;

import java.util.EventObject;

/** Stand-in for the framework's notice that a table controller's data changed. */
public class ControllerEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ControllerEvent(TableFacetController source) {
		super(source);
	}
}

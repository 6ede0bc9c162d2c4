package so.kernel.core.client.facets.table;

import java.util.EventListener;

/** Stand-in for the framework's listener of a table controller. */
public interface ControllerListener extends EventListener {

	void updateModel(ControllerEvent e);
}

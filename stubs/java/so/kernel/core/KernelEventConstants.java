package so.kernel.core;

/** Stand-in for the framework's event ids; all below 1025, where the module's own ids begin. */
public interface KernelEventConstants {

	int DATA_CHANGED = 10;

	int DATA_VERIFY = 11;

	int DOCUMENT_VERIFY = 20;

	int GUI_DOCUMENT_INIT = 30;

	int OPERATION_DONE = 82;

	int DOCUMENT_CLOSE = 83;

	int START_OPERATION = 84;

	int ATTACHED_FINDER_IMPORT = 85;
}

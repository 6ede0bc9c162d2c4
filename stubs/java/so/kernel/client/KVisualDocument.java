package so.kernel.client;

/** Stand-in for the framework's document window of a server-backed document. */
public class KVisualDocument extends VisualDocument {

	private static final long serialVersionUID = 1L;
}

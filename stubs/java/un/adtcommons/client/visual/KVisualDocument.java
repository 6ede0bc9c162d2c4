package un.adtcommons.client.visual;

/** Stand-in for the framework's document window of the common components. */
public class KVisualDocument extends so.kernel.client.KVisualDocument {

	private static final long serialVersionUID = 1L;
}

package un.asyreport.confreport;

/**
 * Constants of the report configuration.
 */
public interface C_ConfReport {

	/** Report categories; index 1 ("All") lists every report in the report list. */
	String[] category = { "", "All", "Declarations", "Manifests", "Statistics", "Companies" };

}

package un.asyreport.criteria;

/**
 * Constants of the report criteria.
 */
public interface C_Criteria {

	/** Declaration flows. */
	String[] choiceflow = { "Import", "Export", "Transit" };

	/** Declaration statuses; index 0 is no status. */
	String[] decStatuses = { "", "Stored", "Registered", "Assessed", "Paid", "Exited", "Cancelled" };

}

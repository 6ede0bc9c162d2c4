package un.asyreport.reportype;

/**
 * Marks the rules of the report list.
 */
public interface C_ReporType {

}

package un.asyreport.criteriatype;

/**
 * Marks the criteria types table editor and its controller.
 */
public interface C_Criteriatype {

}

/*
 * An empty client document class that combines ClientDocument with the C_Criteriatype interface.
 */
package un.asyreport.criteriatype.client;

import so.kernel.client.ClientDocument;

import un.asyreport.criteriatype.C_Criteriatype;

public class DC_Criteriatype extends ClientDocument implements C_Criteriatype {

}

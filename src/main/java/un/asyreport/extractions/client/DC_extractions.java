/*
 * Registers the client rules of an extractions document: R_Document_Verify for document
 * verification, and a separate R_Extract instance for each of events 1025 and 1026.
 */
package un.asyreport.extractions.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.asyreport.extractions.D_extractions;
import un.asyreport.extractions.client.rules.R_Document_Verify;
import un.asyreport.extractions.client.rules.R_Extract;

public class DC_extractions extends ClientDocument {
	
	void initRules(D_extractions doc)
	{
		doc.addRule(new R_Document_Verify(doc),KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_Extract(doc),1025);
		doc.addRule(new R_Extract(doc),1026);
	}
	
	void initRules(D_extractions doc,VD_extractions vd)
	{
		
	}
	

}

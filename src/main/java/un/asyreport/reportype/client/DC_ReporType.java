/*
 * Wires the report-list document's rules. Event 1028, also fired by the list's Select menu item,
 * goes to R_OpenCriteria with both the view and the document. Event 2028, fired by the filter
 * button, goes to R_FilterReport. OPERATION_DONE closes the document.
 */
package un.asyreport.reportype.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;

import un.asyreport.reportype.D_ReporType;
import un.asyreport.reportype.client.rules.R_FilterReport;
import un.asyreport.reportype.client.rules.R_OpenCriteria;

public class DC_ReporType extends ClientDocument{
		
		/**
		 * Registers the document rules.
		 * @param doc
		 * @param vd
		 */
		void initRules(D_ReporType doc, VD_ReporType vd)
		{
			doc.addRule(new R_OpenCriteria(vd,doc),1028);
			doc.addRule(new KR_Close(),KernelEventConstants.OPERATION_DONE);	
			doc.addRule(new R_FilterReport(vd),2028);	
		}
						
		public DC_ReporType()
		{
			super();
		}
}

/*
 * Checks during a Create operation that the entered report code is not already used, by sending
 * the code to the middle tier as middle event 2025 and reading back a DocumentRead_Item. A found
 * data set marks COD with a duplicate-code error, and no data set clears COD's messages. The rule
 * can run from a field event or from an event whose data is the document itself.
 */
package un.asyreport.confreport.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyreport.confreport.D_ConfReport;

public class R_ChkCodRep extends Rule {

    /**
     * {@inheritDoc}
     * This rule checks if a report with the reported code already exist.
     */
    public void apply(KernelEvent e) {
		
	  DataField d = e.getDataField();
      D_ConfReport doc = null;
      
      // The document is taken from the field when the event carries one, and otherwise from the
      // event data. A disabled field skips the check.
      if (d != null){
    	  if(!d.isEnabled()) return;
    	  doc = (D_ConfReport)d.getDocument();
      }
      else
    	  doc = (D_ConfReport)e.getData();

      if(doc == null) return;
      
      if (doc.getOperationClassName().equals("Create")){
    	  // A null status still passes, so a new document with no status yet is checked too.
    	  if (doc.getDocumentStatus() != null && !doc.getDocumentStatus().equals("Created"))
    		  return;
    	  
    	  if (doc.de("COD").getString("").trim().equals("") )
    		  return;
      
    	  DataSet source = new DataSet();
    	  source.add("COD");
    	  source.de("COD").tryToSetContent(doc.de("COD").getContent());
    	  TransactionEvent te = doc.applyMiddleEvent(2025, source);

    	  DataSet dest = te.getResult();

          if (dest == null)
        	  return;
          
          DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
          
          if (item == null)
        	  return;
          
          DataSet normal = item.getDataSet();

          // No data set in the item means no report has this code, so any earlier duplicate error
          // on COD is cleared.
          if(normal == null) //not found
          {
        	  doc.de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
              return;
          }
          setError(doc.de("COD"),"Report code duplicate",KernelEventConstants.DATA_CHANGED);
      }
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}
}

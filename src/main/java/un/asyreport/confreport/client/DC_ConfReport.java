/*
 * Registers the client rules of the report configuration document, binding each rule object either
 * to a numeric event code or to data verification on one field. The codes link these rules to
 * events fired elsewhere: VP_AccessRight's buttons fire 1028 to 1032, and the user finder fires
 * 4024 once per imported user. The R_ManageTableActions instances each get the "IIN" or "OUT"
 * sub-dataset name, the TMP source fields and the target field names.
 */
package un.asyreport.confreport.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.rules.R_ChkCodRep;
import un.asyreport.confreport.client.rules.R_ChkCriteriaList;
import un.asyreport.confreport.client.rules.R_ChooseJASPERFile;
import un.asyreport.confreport.client.rules.R_Criteria_Add;
import un.asyreport.confreport.client.rules.R_Criteria_Del;
import un.asyreport.confreport.client.rules.R_EndOfTransaction;
import un.asyreport.confreport.client.rules.R_GetUsersFromBU;
import un.asyreport.confreport.client.rules.R_GetUsersFromCAC;
import un.asyreport.confreport.client.rules.R_GetUsersFromCUO;
import un.asyreport.confreport.client.rules.R_InitDocument_client;
import un.asyreport.confreport.client.rules.R_ManageExtendedTablesAction;
import un.asyreport.confreport.client.rules.R_ManageTableActions;

public class DC_ConfReport extends ClientDocument {


	/**
	 * Rules that act on the page receive the visual document; the others get only the document or
	 * nothing.
	 */
	void initRules(D_ConfReport doc, VD_ConfReport vd) {
		 doc.addRule(new R_InitDocument_client(vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		
		 doc.addRule(new R_ChooseJASPERFile(vd), 1025);
		 doc.addRule(new R_Criteria_Add(), 1027);
		 doc.addRule(new R_Criteria_Del(vd), 1026);
		 doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
		
		 // TMP.COD and the top-level COD are separate fields, each with its own verification rule.
		 doc.ds("TMP").de("COD").addRule(new R_ChkCriteriaList(doc), KernelEventConstants.DATA_VERIFY);
		 doc.de("COD").addRule(new R_ChkCodRep(), KernelEventConstants.DATA_VERIFY);
		
		 doc.addRule(new R_GetUsersFromBU(doc), 1028);
	     doc.addRule(new R_GetUsersFromCAC(doc), 1029);
	     doc.addRule(new R_GetUsersFromCUO(doc), 1030);
	     // Codes 1031 and 1032 are fired by the Add and Remove buttons; each gets its own instance
	     // of the same rule class.
	     doc.addRule(new R_ManageExtendedTablesAction(doc,vd), 1031);
	     doc.addRule(new R_ManageExtendedTablesAction(doc,vd), 1032);
		
		 /**
	     * Manejo de botones de agregar y remover usuarios
	     */
		 
	     String[] fieldFrom = { "TMP.NAM", "TMP.USR", "TMP.IDE" };
	     // Each entry names the same field as the matching fieldFrom entry, without the TMP
	     // prefix.
	     String[] fieldTo = { "NAM", "USR", "IDE" };
	     
	     // Code 4024 is what the user finder button fires after writing each selected user into
	     // the TMP fields.
	     R_ManageTableActions ruleCA = new R_ManageTableActions(vd, 4024, 1035 , false, "OUT", fieldFrom, fieldTo, "getList_Out");
	     doc.addRule(ruleCA, 4024);
	     
	     R_ManageTableActions ruleInit = new R_ManageTableActions(vd, 4028, 1035 , false, "IIN", fieldFrom, fieldTo, "getList_In");
	     doc.addRule(ruleInit, 4028);
	     
	     // One instance serves both codes 1034 and 1035, which are also passed to its constructor.
	     R_ManageTableActions rule = new R_ManageTableActions(vd, 1034, 1035 , false, "IIN", fieldFrom, fieldTo, "getList_In");
	     doc.addRule(rule, 1034);
	     doc.addRule(rule, 1035);
	      
	     rule = new R_ManageTableActions(vd, 1033, 1036 , false, "OUT", fieldFrom, fieldTo, "getList_Out");
	     doc.addRule(rule, 1033);
	     doc.addRule(rule, 1036);
		
	}

}

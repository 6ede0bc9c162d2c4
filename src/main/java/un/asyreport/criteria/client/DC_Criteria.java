/*
 * Registers the criteria document's rules: a print rule on event 2028, a mandatory-fields rule and
 * a status check on event 2024, a close rule on OPERATION_DONE, and DATA_VERIFY checks on the COD
 * element under the DOC/CRT/CMP and DOC/CRT/DEC sub data sets.
 */
package un.asyreport.criteria.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;

import un.asyreport.criteria.D_Criteria;
import un.asyreport.criteria.client.rules.R_ChkCmp;
import un.asyreport.criteria.client.rules.R_ChkDec;
import un.asyreport.criteria.client.rules.R_ChkStatus;
import un.asyreport.criteria.client.rules.R_FieldsMandatory;
import un.asyreport.criteria.client.rules.R_Print;

/**
 * Implementa el controlador de las reglas de los criterios del informe
 */
public class DC_Criteria extends ClientDocument {

    /**
     * This overload registers no rules; only the two-argument version, which needs the visual
     * document for printing, wires anything up.
     */
    void initRules(final D_Criteria doc) {
    }

    void initRules(final D_Criteria doc, final VD_Criteria vd) {
        //Imprimir
        doc.addRule(new R_Print(vd, doc), new KernelEvent(2028));
         // Shares event 2024 with the R_ChkStatus rule registered at the end of this method.
         doc.addRule( new R_FieldsMandatory(doc), new KernelEvent(2024) );
        // Cerrar
        doc.addRule(new KR_Close(), KernelEventConstants.OPERATION_DONE);
        
        // Verificación empresa
        doc.ds("DOC").ds("CRT").ds("CMP").de("COD").addRule(new R_ChkCmp(doc,1), KernelEventConstants.DATA_VERIFY);

        // Verificación declarante
        doc.ds("DOC").ds("CRT").ds("DEC").de("COD").addRule(new R_ChkDec(doc,1), KernelEventConstants.DATA_VERIFY);
        
        //Revisar el estado
        doc.addRule( new R_ChkStatus(doc), new KernelEvent(2024) );
    }
}

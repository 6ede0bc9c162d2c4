/*
 * Visual document for the report criteria, titled through the localized message lookup, holding a
 * single VF_Criteria form.
 */
package un.asyreport.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;

/**
 * Documento visual de los criterios del informe
 */
public class VD_Criteria extends KVisualDocument {

    public VD_Criteria() {
        setTitle(lng("Report Criteria"));
    }

    public void initializeForms() {
        final VF_Criteria form0 = new VF_Criteria();

        this.addForm(form0);

        // Sizing happens after the form is added so the preferred size takes the form into
        // account.
        setSize(this.getPreferredSize());
    }

    /**
     * Resolves the given key through IntlObj using the "un.asyreport" message group.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyreport", property);
    }
}

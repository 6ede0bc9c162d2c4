/*
 * Visual form for the report criteria with exactly one VP_Criteria page, titled through the same
 * localized lookup as the visual document.
 */
package un.asyreport.criteria.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Formulario visual de los criterios del informe. Muestra la página de
 * criterios
 */
public class VF_Criteria extends VisualForm {

    public VF_Criteria() {
        super(lng("Report criteria"));
    }

    @Override
    public void initializePages() {
        final VP_Criteria page = new VP_Criteria();

        this.addPage(page);
    }

    @Override
    public boolean isTabbedPaneAlwaysVisible() {
        // Returning false means the tab pane is not forced to show for this single-page form.
        return false;
    }
    
    /**
     * Same lookup as VD_Criteria.lng, repeated here so the form does not depend on that class.
     */
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyreport", property);
    }
}

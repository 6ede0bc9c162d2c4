/*
 * Configures a table editor with COD and DSC columns under localized headers, and sets dd/MM/yyyy
 * as the pattern for start and end times. setVisualPageDefault styles the editor page with a
 * background image, a grey filter and fixed row spacing.
 */
package un.asyreport.criteriatype.client;

import java.awt.Color;

import so.hte.client.VD_HTE;
import so.i18n.IntlObj;
import so.kernel.tableseditor.client.VP_AbstractEditor;
import so.swing.IconResourcer;

import un.asyreport.criteriatype.C_Criteriatype;

public class VD_Criteriatype extends VD_HTE implements C_Criteriatype {

	@Override
	public void defineClientEditor() {
        addColumnText("COD", lng("Criteria Code"), "N2");
        addColumnText("DSC", lng("Criteria Description"), "AX250");
        setStartTimePattern("dd/MM/yyyy");
        setEndTimePattern("dd/MM/yyyy");
        
	}

	
	
    public void setVisualPageDefault (VP_AbstractEditor vp ){
    	vp.setBackgroundImage (IconResourcer.getIcon ("img/Background.jpg" ), 3) ;
        // RGB 204,204,204 with alpha 0xff (255) is a fully opaque light grey.
        vp.setBackgroundFilter (new Color( 204, 204, 204, 0xff ), false ) ;
        vp.setRowMargin (3 ) ;
        vp.setRowHeight   (15 ) ;
    }
    

	/**
	 * Resolves header text in the un.asyreport message group.
	 */
	public String lng(String property) {
		return IntlObj.createMessage("un.asyreport",property);
	}

}

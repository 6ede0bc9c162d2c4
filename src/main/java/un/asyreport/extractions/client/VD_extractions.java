/*
 * A visual document titled with a localized report name; initializeForms adds a single
 * VF_extractions form, and lng resolves text in the un.asyreport group.
 */
package un.asyreport.extractions.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_extractions extends KVisualDocument {
	private static final long serialVersionUID = 1351096146099832801L;

	public VD_extractions () {
		super();
		setTitle(lng("ASYCUDAWorld Business Intelligence Reports"));
   
	}
	protected void initializeForms (){
	    addForm(new VF_extractions());
		
	}

	   /********* TOOLS ****************/
    private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport",property);
	}
	
	
}

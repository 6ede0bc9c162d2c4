/*
 * A visual form named with the same localized report title, whose initializePages adds one
 * VP_extractions page; lng looks up text in the un.asyreport group.
 */
package un.asyreport.extractions.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_extractions extends VisualForm {

	private static final long serialVersionUID = -5523949466390475104L;


	
	public VF_extractions(){
		super();
		
    	setName(lng("ASYCUDAWorld Business Intelligence Reports"));
	}
	
	protected void initializePages(){
    	addPage (new VP_extractions());
   }
	
	
	/********* TOOLS ****************/
    private static String lng(String property) {
		return IntlObj.createMessage("un.asyreport",property);
	}

}

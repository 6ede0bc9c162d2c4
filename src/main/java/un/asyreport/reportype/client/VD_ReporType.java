/*
 * Visual document titled "Report List" that holds a single form, VF_Reportype, and sizes itself to
 * its preferred size once that form is added.
 */
package un.asyreport.reportype.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;

public class VD_ReporType extends KVisualDocument{			
				
		protected VisualForm form;
		
		public VD_ReporType()
		{
			super();
			setTitle(lng("Report List"));
		}

		public void initializeForms()
		{				
			VF_Reportype rep = new VF_Reportype();
			addForm(rep);
			setSize(getPreferredSize());
		}

		public static String lng(String property){
			return IntlObj.createMessage("un.asyreport",property);
			}		
}

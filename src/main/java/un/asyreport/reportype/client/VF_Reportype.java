/*
 * Form that holds a single VP_ReporType page and returns false from isTabbedPaneAlwaysVisible, so
 * the tab strip is not forced to show for its one page.
 */
package un.asyreport.reportype.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Reportype extends VisualForm{							
		
		public VF_Reportype()
		{
			super(lng("Report List"));
		}

		
		public void initializePages()
		{
			VP_ReporType page = new VP_ReporType();
			addPage(page);
		}

		
		public boolean isTabbedPaneAlwaysVisible()
		{
			return false;
		}
				
		public static String lng(String property){
			return IntlObj.createMessage("un.asyreport",property);
			}
}

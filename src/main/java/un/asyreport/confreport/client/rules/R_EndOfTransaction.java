package un.asyreport.confreport.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;

/**
 * When an operation finishes, tells the user the report is ready and closes the document.
 */
public class R_EndOfTransaction extends Rule {

    /** the document */
    private D_ConfReport doc;
    
    /** the visual document */
	private VD_ConfReport vd;
    
    /**
     * Constructor.
     * @param vd
     */
    public R_EndOfTransaction(VD_ConfReport vd) {
        this.vd = vd;
        // The document is captured once, from the visual document given at construction.
        this.doc = (D_ConfReport)vd.getDocument();
    }
	
	/**
	 * @see so.kernel.core.Rule#apply(so.kernel.core.KernelEvent)
	 */
	public void apply(KernelEvent e){
		// Registered only for OperationDoneEvent; any other event type would fail this cast.
		OperationDoneEvent ev = (OperationDoneEvent)e;
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Your report is ready to use."));
		// The close event names the document carried by the event but is fired through the
		// document held here.
		doc.fire(new DoCloseEvent(ev.getDocument())); 
	}
	
	/**
	 * Returns a translated text. 
	 * @param text the text to be translated
	 * @return the translated text
	 */
	private static String lng(String text) {
		return IntlObj.createMessage("un.asyreport", text);
	}
}

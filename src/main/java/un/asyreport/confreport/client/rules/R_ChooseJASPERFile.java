package un.asyreport.confreport.client.rules;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JFileChooser;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KernelFileFilter;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.VD_ConfReport;

/**
 * Lets the user pick a .jasper file and stores its bytes, its name and a modified flag in the FLE
 * data set.
 */
public class R_ChooseJASPERFile extends Rule {

	// the visual document
	private VD_ConfReport vd;
	
	/**
	 * Constructor.
	 * @param vd
	 */
	public R_ChooseJASPERFile(VD_ConfReport vd) {
		this.vd = vd;
	}	
	
	//the file chooser object
	private static JFileChooser jasperFileChooser = null;
	
	/**
	 * This rule lets the user select a JASPER file and stores it in the document.
	 */
	public void apply(KernelEvent e) {
		
		// The event source is expected to be the report document.
		D_ConfReport doc = (D_ConfReport) e.getSource();
		JFileChooser chooser = createJFileChooser();
		int selection = chooser.showOpenDialog(DesktopMain.sharedInstance());
		
		if(selection == JFileChooser.APPROVE_OPTION) {
			File f = chooser.getSelectedFile();
			// A selected file that does not exist is ignored without any message.
			if(!f.exists()) return;
		    	try	(FileInputStream is 	= new FileInputStream(f)) {
					// The whole file is read into one array sized from its length.
					byte[]	 	buff 	= new byte[(int)f.length()];
					
					is.read(buff);
					
					// MOD is set to true together with the bytes and name, marking the stored file
					// as replaced.
					doc.ds("FLE").de("FLE").tryToSetContent(buff);
					doc.ds("FLE").de("NAM").tryToSetContent(f.getName());
					doc.ds("FLE").de("MOD").tryToSetContent(true);
					
				}
				catch(Exception ee)
				{
					// A read failure occurs before any FLE value is set; its message is shown in
					// an error dialog.
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), ee.getMessage(), lng("JASPER File"), KOptionPane.ERROR_MESSAGE);
					return;
				}
		}
	}
	
		
	/**
	 * This method creates the file chooser object to control de jfc.
	 * @return the shared file chooser
	 */
	public JFileChooser createJFileChooser () {
		// The chooser is static, so one instance with its filter is shared by every use of this
		// rule.
		if (jasperFileChooser == null)	{
			jasperFileChooser = new JFileChooser();
			KernelFileFilter filter;
			filter = new KernelFileFilter ("jasper", lng("JASPER File"));
	        jasperFileChooser.setFileFilter (filter);
		}
		return jasperFileChooser;
	}
	
	/**
	 * Returns a translated text. 
	 * @param text the text to be translated
	 * @return the translated text
	 */
	public static String lng(String text) {
		return IntlObj.createMessage("un.asyreport", text);
	}
}

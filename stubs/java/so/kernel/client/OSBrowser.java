package so.kernel.client;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/** Stand-in for the framework's viewer launcher: the command of the asyreport.viewer setting, or the desktop's viewer. */
public class OSBrowser {

	public static void displayURL(String url) throws Exception {
		File file = new File(new URI(url));
		String viewer = System.getProperty("asyreport.viewer");
		if (viewer != null) {
			new ProcessBuilder(viewer, file.getPath()).inheritIO().start();
		} else {
			Desktop.getDesktop().open(file);
		}
	}
}

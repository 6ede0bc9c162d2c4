package so.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Stand-in for the framework's icons: an image of the class path, or a blank placeholder where the art is missing. */
public class IconResourcer {

	private static final Icon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	public static Icon getIcon(String name) {
		URL url = IconResourcer.class.getResource("/" + name);
		return url == null ? BLANK : new ImageIcon(url);
	}

	/** An icon beside the given class first. */
	public static Icon getIcon(String name, String owner) {
		try {
			URL url = Class.forName(owner).getResource(name);
			if (url != null) {
				return new ImageIcon(url);
			}
		} catch (ClassNotFoundException e) {
			// not a class: the icon is looked up on its own
		}
		return getIcon(name);
	}
}

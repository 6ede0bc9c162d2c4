package so.kernel.client;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Stand-in for the framework's file filter: folders and files with the extension. */
public class KernelFileFilter extends FileFilter {

	private final String extension;

	private final String description;

	public KernelFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension);
	}

	public String getDescription() {
		return description;
	}
}

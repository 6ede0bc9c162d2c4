package so.swing;

import java.awt.Frame;

import javax.swing.JDialog;

/** Stand-in for the framework's dialog. */
public class KDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public KDialog(Frame owner) {
		super(owner);
	}
}

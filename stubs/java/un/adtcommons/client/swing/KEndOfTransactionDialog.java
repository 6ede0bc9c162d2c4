package un.adtcommons.client.swing;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/** Stand-in for the common components' "please wait" dialog: a message over a running progress bar. */
public class KEndOfTransactionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public KEndOfTransactionDialog(Frame owner, String message, int progress, Object task) {
		super(owner);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(new JLabel(message, SwingConstants.CENTER));
		add(bar, BorderLayout.SOUTH);
		setSize(300, 90);
		setLocationRelativeTo(owner);
	}
}

package so.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Stand-in for the framework's pop-up date box: the place of the date editor its facet installs. */
public class KPopupBox extends JPanel {

	private static final long serialVersionUID = 1L;

	public KPopupBox() {
		super(new BorderLayout());
	}
}

package so.swing;

import javax.swing.JOptionPane;

/** Stand-in for the framework's message dialogs. */
public class KOptionPane extends JOptionPane {

	private static final long serialVersionUID = 1L;
}

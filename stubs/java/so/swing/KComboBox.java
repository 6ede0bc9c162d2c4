package so.swing;

import javax.swing.JComboBox;

/** Stand-in for the framework's combo box. */
public class KComboBox extends JComboBox<String> {

	private static final long serialVersionUID = 1L;
}

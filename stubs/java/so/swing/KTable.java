package so.swing;

import javax.swing.JTable;

/** Stand-in for the framework's table. */
public class KTable extends JTable {

	private static final long serialVersionUID = 1L;
}

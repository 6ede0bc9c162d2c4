package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** Stand-in for the common components' table: a font, a row height, striped rows and a coloured header. */
public class KTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final boolean editable;

	private final Color even;

	private final Color odd;

	public KTable(Font font, int rowHeight, boolean editable, Color even, Color odd, Color headerBackground, Color headerForeground) {
		this.editable = editable;
		this.even = even;
		this.odd = odd;
		setFont(font);
		setRowHeight(rowHeight);
		getTableHeader().setBackground(headerBackground);
		getTableHeader().setForeground(headerForeground);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return editable;
	}

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (!isRowSelected(row)) {
			c.setBackground(row % 2 == 0 ? even : odd);
		}
		return c;
	}
}

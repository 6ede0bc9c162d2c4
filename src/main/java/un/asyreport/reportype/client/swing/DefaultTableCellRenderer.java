/*
 * Renders table cells the way Swing's default renderer does, then hands the resulting component to
 * an optional modifier so it can restyle each cell.
 */
package un.asyreport.reportype.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer that lets a RendererModifier change each cell it renders.
 */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private RendererModifier rendererModifier;

	public DefaultTableCellRenderer(RendererModifier rendererModifier) {
		this.rendererModifier = rendererModifier;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// With no modifier, the default rendering is used unchanged. The modifier receives the
		// same component that is returned, so whatever it changes on it is what the table paints.
		if (rendererModifier != null) {
			rendererModifier.modify(c, table, value, isSelected, hasFocus, row, column);
		}
		return c;
	}
}

/*
 * Renders numeric cells as text using the numeric format that FormatDictionary returns for the
 * renderer's pattern.
 */
package un.asyreport.reportype.client.swing;

import java.text.Format;

import javax.swing.SwingConstants;

import un.kernel.client.FormatDictionary;

/**
 * NumberTableCellRenderer. Defineix com visualitzar els valors numèrics en una taula.
 */
public class NumberTableCellRenderer extends PatternTableCellRenderer {
	public NumberTableCellRenderer(String pattern) {
		super(pattern);
	}

	/**
	 * Only this constructor right-aligns the cell; the single-argument form keeps the inherited
	 * alignment.
	 */
	public NumberTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier, pattern);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected Format getFormat(String pattern) {
		return FormatDictionary.getInstance().getNumericFormat(pattern);
	}
}

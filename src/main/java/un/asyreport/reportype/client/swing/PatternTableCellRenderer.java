/*
 * Base renderer that turns cell values into text through a Format chosen by the subclass from a
 * stored pattern string.
 */
package un.asyreport.reportype.client.swing;

import java.text.Format;

/**
 * PatternTableCellRenderer. Visualitza els valors d'una taula segons un patró.
 */
public abstract class PatternTableCellRenderer extends DefaultTableCellRenderer {

	// Patro
	private String pattern;

	public PatternTableCellRenderer(String pattern) {
		this(null, pattern);
	}

	public PatternTableCellRenderer(RendererModifier rendererModifier, String pattern) {
		super(rendererModifier);
		this.pattern = pattern;
	}

	/**
	 * The format is looked up again on every call. Null and blank strings render as empty text, so
	 * a value of "  " shows as "". Any other value, string or not, is passed to the formatter.
	 */
	public void setValue(Object value) {
		Format formatter = getFormat(pattern);
		setText(value == null ? "" : ! (value instanceof String) ? formatter.format(value) : (((String) value).trim().length() == 0) ? "" : formatter.format(value));
	}

	protected abstract Format getFormat(String pattern);
}

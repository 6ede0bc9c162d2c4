/*
 * Renders date cells as text using the date format that FormatDictionary returns for the
 * renderer's pattern.
 */
package un.asyreport.reportype.client.swing;

import java.text.Format;

import javax.swing.SwingConstants;

import so.swing.i18n.format.DateFormatProxy;

import un.kernel.client.FormatDictionary;

/**
 * DateTableCellRenderer. Visualitza dates en una taula segons un patró.
 */
public class DateTableCellRenderer extends PatternTableCellRenderer
{
	public DateTableCellRenderer(String pattern)
	{
		super(pattern);
	}

	/**
	 * Only the constructor taking a modifier right-aligns the cell; the single-argument form keeps
	 * the inherited alignment.
	 */
	public DateTableCellRenderer(RendererModifier rendererModifier, String pattern)
	{
		super(rendererModifier, pattern);
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected Format getFormat(String pattern)
	{
		// Assumes the dictionary returns a DateFormatProxy and unwraps it to its inner date
		// format.
		return ((DateFormatProxy) FormatDictionary.getInstance().getDateFormat(pattern)).getDateFormat();
	}
}

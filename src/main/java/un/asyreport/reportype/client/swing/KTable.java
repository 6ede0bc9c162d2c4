/*
 * Swing table that installs pattern-based renderers for strings, numbers and dates. Every renderer
 * is given the same optional RendererModifier.
 */
package un.asyreport.reportype.client.swing;

import java.util.Date;

import javax.swing.table.TableCellRenderer;

/**
 * KTable.java. Taula amb personalizacions
 */
public class KTable extends so.swing.KTable {
	// ------------------------------ CONSTRUCTORS ------------------------------ //
	public KTable() {
		// Passes a null modifier.
		this(null);
	}

	public KTable(RendererModifier rendererModifier) {
		// A single number renderer instance is shared by the Double, Float and Integer columns.
		TableCellRenderer number = new NumberTableCellRenderer(rendererModifier, "@#, ###..##");
		setDefaultRenderer(String.class, new DefaultTableCellRenderer(rendererModifier));
		setDefaultRenderer(Double.class, number);
		setDefaultRenderer(Float.class, number);
		setDefaultRenderer(Integer.class, number);
		// "Date" is passed as the pattern key that FormatDictionary resolves into a date format.
		setDefaultRenderer(Date.class, new DateTableCellRenderer(rendererModifier, "Date"));
	}
}

package un.asyreport.reportype.client.swing;

import java.awt.Component;

import javax.swing.JTable;

/**
 * In the signature, isSelected comes before hasFocus, in a different order from the parameter list
 * below.
 */
public interface RendererModifier
{
	/**
	 * Modifica el render d'una taula segons diferents criteris.
	 *
	 * @param renderer el component que es visualitzarà a la taula.
	 * @param table    la taula.
	 * @param value    el valor que es visualitzarà.
	 * @param hasFocus indica si el renderer te el focus dins de la taula.
	 * @param isSelected indica si el renderer esta seleccionat.
	 * @param row      la fila que s'està renderitzant.
	 * @param column   la columna que s'està renderitzant.
	 */
	public void modify(Component renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column);
}

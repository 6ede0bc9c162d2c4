/*
 * Decides, per mouse event, whether the item at an index is added.
 */
package un.asyreport.client;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

public interface MenuHelper {

	boolean addMenuItem(MouseEvent event, JMenuItem item, int index);

}

/*
 * Fills the popup from a fixed array of items, adding each only when the MenuHelper accepts it for
 * the event and its array index.
 */
package un.asyreport.client;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ItemPopupMenu extends AbstractPopupMenu {

	private JMenuItem[] items;
	private MenuHelper helper;

	public ItemPopupMenu(MenuHelper helper, JMenuItem[] items) {
		this.items = items;
		this.helper = helper;
	}

	protected void addMenuItem(MouseEvent event, JPopupMenu popupMenu) {
		for (int cpt = 0; cpt < items.length; cpt++) {
			if (helper.addMenuItem(event, items[cpt], cpt)) {
				popupMenu.add(items[cpt]);
			}
		}
	}

	protected boolean showMenu(MouseEvent e) {
		// The popup also requires the event source, which must be a Component, to be enabled.
		return super.showMenu(e) && ((Component) e.getSource()).isEnabled();
	}

}

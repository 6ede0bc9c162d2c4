/*
 * Shows a context popup for mouse events. Each click, press or release that passes showMenu
 * schedules work on the Swing event thread: the subclass refills one shared JPopupMenu through
 * addMenuItem, and the menu is shown at the pointer only if it ends up with items. Subclasses
 * supply the items and may narrow the trigger test.
 */
package un.asyreport.client;

import java.awt.ComponentOrientation;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class AbstractPopupMenu implements MouseListener {

	private JPopupMenu popupMenu = new JPopupMenu();

	private void initPopupMenu(MouseEvent event) {
		// The same menu is reused for every trigger, so it is cleared first or items from earlier
		// popups would pile up.
		popupMenu.removeAll();
		addMenuItem(event, popupMenu);
	}

	protected abstract void addMenuItem(MouseEvent event, JPopupMenu popupMenu);

	private void checkPopup(MouseEvent e) {
		if (showMenu(e)) {
			final MouseEvent event = e;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					initPopupMenu(event);
					// An empty menu is never shown, so a subclass can cancel the popup by adding
					// nothing.
					if (popupMenu.getComponentCount() > 0) {
						popupMenu.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent
								.getDefaultLocale()));
						popupMenu.show(event.getComponent(), event.getX(), event.getY());
					}
				}
			});
		}
	}

	protected boolean showMenu(MouseEvent event) {
		return event.isPopupTrigger();
	}

	public void mouseClicked(MouseEvent e) {
		checkPopup(e);
	}

	public void mousePressed(MouseEvent e) {
		checkPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		checkPopup(e);
	}

	public void mouseEntered(MouseEvent e) {

	}

	public void mouseExited(MouseEvent e) {

	}

}

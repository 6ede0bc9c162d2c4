package un.asyreport.extractions.client;

import javax.swing.JPopupMenu;

/**
 * Swing's own close calls are ignored, so the menu stays open until hideMenu.
 */
public class ScrollJPopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 9171051438645746483L;

	// Hide requests are ignored; use hideMenu() to close the menu.
	@Override
	public void setVisible (boolean b) {
      if (b) {
        super.setVisible (b);
      }
    }

   /** Closes the menu, bypassing the overridden setVisible. */
   public void hideMenu() {
      super.setVisible(false);
   }



}

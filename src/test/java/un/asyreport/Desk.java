package un.asyreport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;

/** Test helper: drives the desktop as a user does, and answers the dialogs that rules show. */
public final class Desk {

	private Desk() {
	}

	/**
	 * Runs r on the event thread and waits for it. It runs inline when already there, since
	 * invokeAndWait throws if called from the event thread. Failures are rethrown as
	 * IllegalStateException.
	 */
	public static void edt(Runnable r) {
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeAndWait(r);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks an item of the desktop's menu (showing the desktop first). */
	public static void menu(String text) {
		edt(() -> {
			DesktopMain.sharedInstance().setVisible(true);
			((JMenuItem) find(DesktopMain.sharedInstance().getJMenuBar(), text)).doClick();
		});
	}

	/**
	 * Depth-first: the first item with exactly that text wins, or null if there is none.
	 */
	private static MenuElement find(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
				return e;
			}
			MenuElement found = find(e, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The showing dialog of that title, waiting for it. */
	public static JDialog dialog(String title) {
		// Polls for up to 20 s. The empty edt call lets queued events run, so the dialog can
		// appear between checks.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; edt(() -> {
		})) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
		}
		throw new AssertionError("No dialog " + title);
	}

	/** Waits until the condition holds. */
	public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Checks every 50 ms for at most 20 s.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Waited in vain");
			}
		}
	}

	/** The open window (internal frame) of that title. */
	public static JInternalFrame frame(String title) {
		// Returns null, not an error, when no visible frame has that title.
		for (JInternalFrame f : ((JDesktopPane) DesktopMain.sharedInstance().getContentPane()).getAllFrames()) {
			if (f.getTitle().equals(title) && f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** Opens the stored document of that code through the finder that the menu item opens. */
	public static JInternalFrame fromFinder(String item, String finderTitle, String code) {
		menu(item);
		JInternalFrame finder = frame(finderTitle);
		JTable rows = all(finder, JTable.class, t -> true).get(0);
		edt(() -> {
			all(finder, JTextField.class, t -> true).get(0).setText(code);
			button(finder, "Search").doClick();
			rows.setRowSelectionInterval(0, 0);
			// Click count 2 opens the selected row. The opened window's title is the finder's
			// title without "Find - ".
			rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			finder.dispose();
		});
		return frame(finderTitle.replace("Find - ", ""));
	}

	/** The components of a type under a container, in order. */
	public static <T> List<T> all(Container root, Class<T> type, Predicate<T> which) {
		List<T> out = new ArrayList<>();
		// A match is listed before its own children, and matches nested inside matches are listed
		// too.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && which.test(type.cast(c))) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				out.addAll(all((Container) c, type, which));
			}
		}
		return out;
	}

	/** The editor of the given type at the component that has that tip (itself or inside it). */
	public static <T extends Component> T editor(Container root, String tip, Class<T> type) {
		// The first component with that tip is used. If it is not of the type, the first such
		// component inside it is used, and an exception is thrown when there is none.
		JComponent place = all(root, JComponent.class, c -> tip.equals(c.getToolTipText())).get(0);
		return type.isInstance(place) ? type.cast(place) : all(place, type, c -> true).get(0);
	}

	/** Right-clicks a component as the platform's popup trigger does; the popup menu that shows. */
	public static JPopupMenu popup(Component c) {
		// The press is flagged as the popup trigger. The empty edt call that follows lets the menu
		// show before the selected path is read; the result is null if none shows.
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		edt(() -> {
		});
		MenuElement[] shown = MenuSelectionManager.defaultManager().getSelectedPath();
		return shown.length == 0 ? null : (JPopupMenu) shown[0];
	}

	/** The text fields of the form fields that have that tip, left to right. */
	public static List<JTextField> fields(Container root, String tip) {
		List<JTextField> out = new ArrayList<>();
		all(root, ElfField.class, c -> tip.equals(c.getToolTipText())).forEach(c -> out.addAll(all(c, JTextField.class, t -> true)));
		// Sorting uses x relative to root, so the order is left to right however the fields are
		// nested.
		out.sort(java.util.Comparator.comparing(t -> SwingUtilities.convertPoint(t, 0, 0, root).x));
		return out;
	}

	public static AbstractButton button(Container root, String text) {
		return all(root, AbstractButton.class, b -> text.equals(b.getText())).get(0);
	}

	/** Clicks a button in the event thread (the test waits until what it does ends). */
	public static void click(AbstractButton b) {
		// If the click raises a modal dialog, this waits until the dialog is answered, so start
		// answer first.
		edt(b::doClick);
	}

	/**
	 * Answers the next dialogs, one answer each, in order: the text of the button to press, "row:N" to choose a
	 * table's row then press OK, "file:PATH" to choose a file in a file chooser, or "close" to close a modal dialog (saying its text, then its content's size as WxH).
	 * Completes with what the dialogs said.
	 */
	public static CompletableFuture<List<String>> answer(String... answers) {
		// Runs off the event thread so it can wait for dialogs while that thread is held by a
		// modal one.
		return CompletableFuture.supplyAsync(() -> {
			List<String> said = new ArrayList<>();
			List<Window> answered = new ArrayList<>();
			for (String a : answers) {
				// Dialogs already answered are skipped, so one still showing after its answer is
				// not answered twice.
				JDialog dialog = next(answered, a.equals("close"));
				answered.add(dialog);
				List<JOptionPane> panes = all(dialog.getContentPane(), JOptionPane.class, p -> true);
				List<JFileChooser> choosers = all(dialog.getContentPane(), JFileChooser.class, p -> true);
				// The message is read before pressing, because the dialog is disposed afterwards.
				if (!panes.isEmpty()) {
					Object m = panes.get(0).getMessage();
					said.add(m instanceof Container ? text((Container) m) : String.valueOf(m));
				}
				edt(() -> {
					if (a.equals("close")) {
						said.add(text(dialog.getContentPane()));
						said.add(dialog.getContentPane().getWidth() + "x" + dialog.getContentPane().getHeight());
						dialog.dispose();
					} else if (a.startsWith("row:")) {
						JTable table = all(dialog, JTable.class, t -> true).get(0);
						int row = Integer.parseInt(a.substring(4));
						table.setRowSelectionInterval(row, row);
						button(dialog, "OK").doClick();
					} else if (a.startsWith("file:")) {
						choosers.get(0).setSelectedFile(new File(a.substring(5)));
						choosers.get(0).approveSelection();
					} else {
						button(dialog, a).doClick();
					}
				});
			}
			return said;
		});
	}

	private static JDialog next(List<Window> answered, boolean any) {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			for (Window w : Window.getWindows()) {
				// With "close", any modal dialog qualifies. Otherwise only dialogs holding an
				// option pane or a file chooser qualify.
				if (w instanceof JDialog && w.isShowing() && !answered.contains(w) && (any && ((JDialog) w).isModal() || !all((JDialog) w, JOptionPane.class, p -> true).isEmpty()
						|| !all((JDialog) w, JFileChooser.class, p -> true).isEmpty())) {
					return (JDialog) w;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("No dialog showed");
	}

	/** The texts shown in a container (labels, text fields, table cells). */
	public static String text(Container root) {
		List<String> texts = new ArrayList<>();
		all(root, JLabel.class, l -> true).forEach(l -> texts.add(l.getText()));
		all(root, JTextComponent.class, t -> true).forEach(t -> texts.add(t.getText()));
		all(root, JTable.class, t -> true).forEach(t -> {
			for (int r = 0; r < t.getRowCount(); r++) {
				for (int c = 0; c < t.getColumnCount(); c++) {
					texts.add(String.valueOf(t.getValueAt(r, c)));
				}
			}
		});
		// Labels first, then text components, then table cells row by row, all joined with single
		// spaces.
		return String.join(" ", texts);
	}
}

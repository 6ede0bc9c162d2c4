package so.kernel.client;

import java.awt.Dimension;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import so.kernel.client.search.Finder;
import so.kernel.core.AbstractOperation;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.Operation;

/**
 * Stand-in for the desktop client (the host program, which cannot be had): the main window with a menu of the
 * host configuration's shortcuts, where document windows and finders open. The signed-in user is the
 * asyreport.user setting.
 */
public class DesktopMain extends JFrame {

	private static final long serialVersionUID = 1L;

	private static DesktopMain instance;

	private final JDesktopPane desktop = new JDesktopPane();

	private DesktopMain() {
		super("ASYCUDA reports - " + getUserName());
		setContentPane(desktop);
		JMenu menu = new JMenu("Reports");
		for (BinderShortcut bs : ClientBinderInfo.getShortcuts()) {
			Operation[] ops = bs.getOperations().getOperations();
			if (bs.isHidden()) {
				continue;
			} else if (ops.length == 1) {
				menu.add(item(bs.getTitle(), bs, ops[0]));
			} else {
				JMenu sub = new JMenu(bs.getTitle());
				for (Operation op : ops) {
					sub.add(item(op.getName(), bs, op));
				}
				menu.add(sub);
			}
		}
		JMenuBar bar = new JMenuBar();
		bar.add(menu);
		setJMenuBar(bar);
		setPreferredSize(new Dimension(1280, 860));
		pack();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	private static JMenuItem item(String text, final BinderShortcut bs, final Operation op) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> start(bs, op));
		return item;
	}

	/** Starts an operation: in a finder of the documents when it works on a stored one. */
	public static void start(BinderShortcut bs, AbstractOperation op) {
		if (op.inFind()) {
			addJInternalFrameToDesktopPane(Finder.createFinder(bs.withOperation(op)), -1);
			Finder.displayFinder();
		} else {
			VisualBinderManager.startUserTransactionVisualBinder(bs, op, null);
		}
	}

	public static synchronized DesktopMain sharedInstance() {
		if (instance == null) {
			instance = new DesktopMain();
		}
		return instance;
	}

	public static String getUserName() {
		return System.getProperty("asyreport.user", "admin");
	}

	public static void addJInternalFrameToDesktopPane(JInternalFrame frame, int layer) {
		JDesktopPane d = sharedInstance().desktop;
		d.add(frame, layer < 0 ? JLayeredPane.DEFAULT_LAYER : Integer.valueOf(layer));
		if (frame.getWidth() < 50) {
			frame.pack();
		}
		frame.setSize(Math.min(frame.getWidth(), d.getWidth()), Math.min(frame.getHeight(), d.getHeight()));
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// the frame stays behind the selected one
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> sharedInstance().setVisible(true));
	}
}

package so.kernel.client.search;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import so.kernel.client.VisualBinderManager;
import so.kernel.core.BinderShortcut;
import so.kernel.server.Server;
import so.util.TableSorter;

/**
 * Stand-in for the framework's finder: the server's rows of a document class whose code or name contains the
 * searched text. A double click opens the row with the shortcut's operation, when it has one. Its panels nest
 * as callers walk them: content [0] finder, [1] selection, [2] result list, [0] the table's scroll pane.
 */
public class Finder extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private static Finder current;

	private final transient BinderShortcut shortcut;

	private final ResultModel model = new ResultModel();

	private final TableSorter sorter = new TableSorter(model);

	private final JTextField filter = new JTextField(20);

	private final JLabel count = new JLabel();

	private Finder(BinderShortcut bs) {
		super("Find - " + bs.getTitle(), true, true, true, true);
		shortcut = bs;
		final JTable table = new JTable(sorter);
		sorter.sortOnHeaderClick(table);
		JButton search = new JButton("Search");
		JPanel searchBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		searchBar.add(new JLabel("Code or name contains"));
		searchBar.add(filter);
		searchBar.add(search);
		JPanel results = new JPanel(new BorderLayout());
		results.add(new JScrollPane(table));
		JPanel selection = new JPanel(new BorderLayout());
		selection.add(searchBar, BorderLayout.NORTH);
		selection.add(count, BorderLayout.SOUTH);
		selection.add(results);
		JPanel finder = new JPanel(new BorderLayout());
		finder.add(new JLabel(" " + bs.getTitle()), BorderLayout.NORTH);
		finder.add(selection);
		getContentPane().add(finder);
		ActionListener find = e -> search();
		search.addActionListener(find);
		filter.addActionListener(find);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && shortcut.getOperation() != null && table.getSelectedRow() >= 0) {
					open(table.getSelectedRow());
				}
			}
		});
		search();
		setSize(560, 420);
	}

	public static Finder createFinder(BinderShortcut bs) {
		current = new Finder(bs);
		return current;
	}

	public static void displayFinder() {
		current.setVisible(true);
		current.toFront();
		try {
			current.setSelected(true);
		} catch (PropertyVetoException e) {
			// stays behind the selected frame
		}
	}

	/** The finder is its own action controller here. */
	public Finder getActionController() {
		return this;
	}

	public ResultModel getModel() {
		return model;
	}

	public void search() {
		model.setRows(Server.get().find(shortcut.getDocumentClass(), filter.getText()));
		count.setText(" " + model.getRowCount() + " found");
	}

	/** Opens the row shown at the given row with the shortcut's operation. */
	public void open(int row) {
		VisualBinderManager.startUserTransactionVisualBinder(shortcut, shortcut.getOperation(), model.get(sorter.getOriginalIndex(row)));
	}
}

package so.hte.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import so.kernel.client.elf.FieldFormat;
import so.kernel.server.Server;
import so.kernel.tableseditor.client.VP_AbstractEditor;

/**
 * Stand-in for the framework's table editor: the rows of one reference table, its columns as the subclass defines
 * them then its validity dates (VALID_FROM, VALID_TO). Rows are added, changed and removed in the window; Store
 * checks every cell against its column's format and has the server replace the table's rows.
 */
public abstract class VD_HTE extends JInternalFrame {

	private static final long serialVersionUID = 1L;

	private final List<String[]> columns = new ArrayList<>();

	private String startPattern = "dd/MM/yyyy";

	private String endPattern = "dd/MM/yyyy";

	private String table;

	private final VP_AbstractEditor page = new VP_AbstractEditor();

	private final DefaultTableModel model = new DefaultTableModel();

	public VD_HTE() {
		super("", true, true, true, true);
	}

	public abstract void defineClientEditor();

	public void addColumnText(String column, String title, String format) {
		columns.add(new String[] { column, title, format });
	}

	public void setStartTimePattern(String pattern) {
		startPattern = pattern;
	}

	public void setEndTimePattern(String pattern) {
		endPattern = pattern;
	}

	/** The look of the editor's page. */
	public void setVisualPageDefault(VP_AbstractEditor page) {
	}

	public VP_AbstractEditor getPage() {
		return page;
	}

	public void open(String table) {
		this.table = table;
		setTitle(table);
		defineClientEditor();
		addColumnText("VALID_FROM", "Valid from", startPattern);
		addColumnText("VALID_TO", "Valid to", endPattern);
		columns.forEach(c -> model.addColumn(c[1]));
		page.getTable().setModel(model);
		setVisualPageDefault(page);
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		button(bar, "Add row", () -> model.addRow(new Object[columns.size()]));
		button(bar, "Remove row", () -> {
			int[] rows = page.getTable().getSelectedRows();
			for (int i = rows.length - 1; i >= 0; i--) {
				model.removeRow(rows[i]);
			}
		});
		button(bar, "Store", this::store);
		button(bar, "Close", this::dispose);
		getContentPane().add(bar, java.awt.BorderLayout.NORTH);
		getContentPane().add(page);
		for (Object[] row : Server.get().readTable(table, names())) {
			for (int i = 0; i < row.length; i++) {
				row[i] = FieldFormat.of(columns.get(i)[2]).format(row[i]);
			}
			model.addRow(row);
		}
		setSize(720, 450);
	}

	private static void button(JToolBar bar, String text, Runnable action) {
		JButton b = new JButton(text);
		b.addActionListener(e -> action.run());
		bar.add(b);
	}

	private String[] names() {
		return columns.stream().map(c -> c[0]).toArray(String[]::new);
	}

	/** Stores the rows when every cell fits its format, else says which do not. */
	public boolean store() {
		if (page.getTable().isEditing()) {
			page.getTable().getCellEditor().stopCellEditing();
		}
		List<Object[]> rows = new ArrayList<>();
		List<String> errors = new ArrayList<>();
		for (int r = 0; r < model.getRowCount(); r++) {
			Object[] row = new Object[columns.size()];
			for (int c = 0; c < row.length; c++) {
				String text = model.getValueAt(r, c) == null ? "" : model.getValueAt(r, c).toString();
				FieldFormat format = FieldFormat.of(columns.get(c)[2]);
				String why = format.check(text);
				if (why != null) {
					errors.add("Row " + (r + 1) + ", " + columns.get(c)[1] + ": " + why);
				} else {
					try {
						row[c] = format.parse(text);
					} catch (java.text.ParseException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			rows.add(row);
		}
		try {
			if (errors.isEmpty()) {
				Server.get().writeTable(table, names(), rows);
				JOptionPane.showMessageDialog(this, "The rows are stored.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		} catch (Exception e) {
			errors.add(e.getMessage());
		}
		JOptionPane.showMessageDialog(this, String.join("\n", errors), getTitle(), JOptionPane.ERROR_MESSAGE);
		return false;
	}
}

package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.Server;

/**
 * Stand-in for the framework's facets: each binds an editor to a field both ways (the editor changes the
 * field's content as the user types or chooses, a content change shows in the editor), follows the field's
 * enabled state, shows its error messages, and runs its DATA_VERIFY rules when the user leaves it changed.
 */
public final class Facets {

	private Facets() {
	}

	/** The editor itself, or the editor installed in the place (an ElfField or a popup box) that stands for it. */
	public static <T extends JComponent> T install(JComponent place, T editor) {
		if (place == editor) {
			return editor;
		}
		if (place instanceof ElfField) {
			((ElfField) place).setEditor(editor);
		} else {
			place.setLayout(new BorderLayout());
			place.removeAll();
			place.add(editor);
		}
		return editor;
	}

	public static void text(final JTextComponent editor, final DataField field, final FieldFormat format) {
		final AbstractDocument document = (AbstractDocument) editor.getDocument();
		final DocumentFilter filter = format.filter();
		final boolean[] busy = { true };
		editor.setText(format.format(field.getContent()));
		busy[0] = false;
		document.setDocumentFilter(filter);
		editor.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				typed();
			}

			public void removeUpdate(DocumentEvent e) {
				typed();
			}

			public void changedUpdate(DocumentEvent e) {
			}

			private void typed() {
				if (busy[0]) {
					return;
				}
				busy[0] = true;
				try {
					field.tryToSetContent(format.parse(editor.getText()));
				} catch (Exception e) {
					field.tryToSetContentNull();
				} finally {
					busy[0] = false;
				}
			}
		});
		field.addPropertyChangeListener(e -> {
			String shown = format.format(field.getContent());
			if ("Content".equals(e.getPropertyName()) && !busy[0] && !shown.equals(editor.getText())) {
				busy[0] = true;
				document.setDocumentFilter(null);
				editor.setText(shown);
				document.setDocumentFilter(filter);
				busy[0] = false;
			}
		});
		follow(editor, field);
	}

	public static void check(final JCheckBox box, final DataField field) {
		box.setOpaque(false);
		box.setSelected(field.getBoolean(false));
		box.addActionListener(e -> field.tryToSetContent(box.isSelected()));
		field.addPropertyChangeListener(e -> {
			if ("Content".equals(e.getPropertyName())) {
				box.setSelected(field.getBoolean(false));
			}
		});
		follow(box, field);
	}

	/** A choice among items: the content is the chosen index (byIndex) or the chosen item. */
	public static void choice(final JComboBox<String> combo, final DataField field, String[] items, final boolean byIndex) {
		combo.setModel(new DefaultComboBoxModel<>(items == null ? new String[0] : items));
		final boolean[] busy = { false };
		final Runnable show = () -> {
			busy[0] = true;
			Object c = field.getContent();
			if (byIndex && c instanceof Integer && (Integer) c < combo.getItemCount()) {
				combo.setSelectedIndex((Integer) c);
			} else if (c == null) {
				combo.setSelectedIndex(-1);
			} else {
				combo.setSelectedItem(c);
			}
			busy[0] = false;
		};
		show.run();
		final Runnable chosen = () -> {
			if (!busy[0]) {
				busy[0] = true;
				int i = combo.getSelectedIndex();
				field.tryToSetContent(i < 0 ? null : byIndex ? (Object) i : combo.getSelectedItem());
				busy[0] = false;
			}
		};
		combo.addActionListener(e -> chosen.run());
		combo.addPropertyChangeListener("model", e -> chosen.run());
		field.addPropertyChangeListener(e -> {
			if ("Content".equals(e.getPropertyName()) && !busy[0]) {
				show.run();
			}
		});
		follow(combo, field);
	}

	/**
	 * A code looked up in a reference table: a combo of its rows, or a code field with a lookup button. Choosing or
	 * typing a code puts its name into the field beside it in the same segment (DSC or NAM).
	 */
	public static void historize(JComponent place, final DataField field, final String table) {
		if (place instanceof JComboBox) {
			@SuppressWarnings("unchecked")
			final JComboBox<String> combo = (JComboBox<String>) place;
			final List<String[]> rows = Server.get().lookup(table);
			List<String> items = new ArrayList<>();
			items.add("");
			rows.forEach(r -> items.add(r[0] + " - " + r[1]));
			combo.setModel(new DefaultComboBoxModel<>(items.toArray(new String[0])));
			final Runnable show = () -> combo.setSelectedItem(
					items.stream().filter(i -> i.startsWith(field.getString("") + " - ")).findFirst().orElse(""));
			show.run();
			combo.addActionListener(e -> {
				int i = combo.getSelectedIndex();
				field.tryToSetContent(i <= 0 ? null : rows.get(i - 1)[0]);
			});
			field.addPropertyChangeListener(e -> {
				if ("Content".equals(e.getPropertyName())) {
					show.run();
				}
			});
			follow(combo, field);
		} else {
			final javax.swing.JTextField code = new javax.swing.JTextField();
			final JButton lookup = new JButton("...");
			lookup.setMargin(new java.awt.Insets(0, 0, 0, 0));
			lookup.setPreferredSize(new java.awt.Dimension(18, 18));
			JPanel editor = new JPanel(new BorderLayout());
			editor.setOpaque(false);
			editor.add(code);
			editor.add(lookup, BorderLayout.EAST);
			install(place, editor);
			text(code, field, FieldFormat.of("U20"));
			lookup.addActionListener(e -> {
				String chosen = choose(lookup, table, Server.get().lookup(table));
				if (chosen != null) {
					field.tryToSetContent(chosen);
					field.verify();
				}
			});
			field.addPropertyChangeListener(e -> {
				if ("Enabled".equals(e.getPropertyName())) {
					lookup.setEnabled(field.isEnabled());
				}
			});
		}
		final DataSet segment = field.getParent();
		if (segment != null && !(segment instanceof Document)) {
			field.addPropertyChangeListener(e -> {
				if ("Content".equals(e.getPropertyName())) {
					DataField name = segment.de("DSC") != null ? segment.de("DSC") : segment.de("NAM");
					if (name != null && name != field) {
						name.tryToSetContent(Server.get().lookupName(table, field.getString(null)));
					}
				}
			});
		}
	}

	/** Lists a reference table's rows; the code of the row chosen with OK, or null. */
	public static String choose(Component parent, String table, List<String[]> rows) {
		JTable list = new JTable(new DefaultTableModel(rows.toArray(new Object[0][]), new String[] { "Code", "Name" }) {
			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane sp = new JScrollPane(list);
		sp.setPreferredSize(new java.awt.Dimension(450, 250));
		int answer = JOptionPane.showConfirmDialog(parent, sp, table, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION && list.getSelectedRow() >= 0 ? rows.get(list.getSelectedRow())[0] : null;
	}

	/** Enabled state, error messages and DATA_VERIFY on leaving a changed editor. */
	private static void follow(final JComponent editor, final DataField field) {
		editor.setEnabled(field.isEnabled());
		final Border normal = editor.getBorder();
		final Border error = BorderFactory.createLineBorder(Color.RED, 2);
		field.addPropertyChangeListener(e -> {
			if ("Enabled".equals(e.getPropertyName())) {
				editor.setEnabled(field.isEnabled());
			} else if ("Error".equals(e.getPropertyName())) {
				List<String> messages = field.getMessages();
				editor.setBorder(messages.isEmpty() ? normal : error);
				editor.setToolTipText(messages.isEmpty() ? null : String.join("; ", messages));
			}
		});
		editor.addFocusListener(new FocusAdapter() {
			private Object before;

			public void focusGained(FocusEvent e) {
				before = field.getContent();
			}

			public void focusLost(FocusEvent e) {
				if (!e.isTemporary() && !Objects.equals(before, field.getContent())) {
					before = field.getContent();
					field.verify();
				}
			}
		});
	}
}

/*
 * Uses the module's reusable client pieces directly, outside their own windows: an operation popup
 * on a plain table, report facets over a text field and a combo, array table controllers, the
 * tariff-code rule for finder imports, the report table's renderers and the splash screen. Each
 * test builds its own data sets and Swing components and asserts on what the piece writes back or
 * shows.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.events.AttachedFinderImportEvent;
import so.kernel.core.search.ResultItem;
import so.kernel.server.Server;
import un.asyreport.client.DocumentHelper;
import un.asyreport.client.OperationPopupMenu;
import un.asyreport.confreport.D_ConfReport;
import un.asyreport.extractions.client.JComboItem;
import un.asyreport.extractions.client.ReportFacet;
import un.asyreport.extractions.client.SplashScreenDemo;
import un.asyreport.extractions.client.rules.R_FillHscFromAttachedFinder;
import un.asyreport.reportype.client.swing.ArrayResultItemTableFacetController;
import un.asyreport.reportype.client.swing.ArrayTableFacetController;
import un.asyreport.reportype.client.swing.KTable;

/** The module's pieces offered to other code, used as their callers would. */
class PublicPiecesTest {

	/**
	 * A two-field row (COD, NAM) as the array controllers and result items read it.
	 */
	static DataSet row(String code, String name) {
		DataSet row = new DataSet().declare("COD", "NAM");
		row.de("COD").tryToSetContent(code);
		row.de("NAM").tryToSetContent(name);
		return row;
	}

	@Test
	void operationPopupOpensTheRowWithAnAllowedOperationAndRefreshesWhenItIsDone() throws Exception {
		D_ConfReport stored = ServerTest.open(null);
		stored.de("COD").tryToSetContent("POP1");
		ServerTest.add(stored, "CRT", new String[] { "COD", "DSC" }, "01", "Date");
		Server.get().store(stored);
		// The found items back the helper, so the table's row index is also the index into this
		// list.
		List<ResultItem> items = Server.get().find(D_ConfReport.class.getName(), "POP1");
		// A one-element array lets the anonymous helper count refresh calls.
		int[] refreshed = { 0 };
		JTable table = new JTable(new DefaultTableModel(new Object[][] { { "POP1" } }, new Object[] { "Code" }));
		table.addMouseListener(new OperationPopupMenu(new DocumentHelper() {
			public DataSet getKeys(int index) {
				return items.get(index).getDocument();
			}

			public String getDocumentClass(int index) {
				return D_ConfReport.class.getName();
			}

			public ResultItem getResultItem(int index) {
				return items.get(index);
			}

			public boolean hasAccess(int index, Operation op) {
				return true;
			}

			public void refresh() {
				refreshed[0]++;
			}
		}));
		JInternalFrame list = new JInternalFrame("Listed reports");
		list.add(table);
		list.setSize(300, 200);
		Desk.menu("Report list");
		// The report list is opened from the menu first, which also shows the desktop, and then
		// the plain table's window is added to the desktop pane.
		Desk.edt(() -> so.kernel.client.DesktopMain.addJInternalFrameToDesktopPane(list, -1));
		List<Throwable> thrown = new java.util.ArrayList<>();
		// Exceptions thrown on the event thread are collected while a popup trigger is pressed at
		// y 150, below the table's only row; the press must throw nothing.
		Desk.edt(() -> Thread.currentThread().setUncaughtExceptionHandler((t, x) -> thrown.add(x)));
		Desk.edt(() -> table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 150, 1, true,
				java.awt.event.MouseEvent.BUTTON3)));
		Desk.edt(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		assertEquals(List.of(), thrown);
		// Desk.popup presses at 5,5, on the first row, so the popup belongs to POP1.
		var popup = Desk.popup(table);
		// With every operation allowed by hasAccess, the popup offers exactly Modify and Delete.
		assertEquals(List.of("Modify", "Delete"), Desk.all(popup, JMenuItem.class, i -> true).stream().map(JMenuItem::getText).toList());
		Desk.click(Desk.all(popup, JMenuItem.class, i -> i.getText().equals("Modify")).get(0));
		Desk.until(() -> Desk.frame("Report configuration") != null);
		JInternalFrame modify = Desk.frame("Report configuration");
		// Opening the document does not refresh the list; storing it does, exactly once.
		assertEquals(0, refreshed[0]);
		Desk.answer("OK");
		Desk.click(Desk.button(modify, "Store"));
		assertEquals(1, refreshed[0]);
	}

	@Test
	void reportFacetTakesTheTextTheDateOrTheChosenItemsValue() {
		DataField date = new DataSet().add("DAT");
		JTextField text = new JTextField();
		new ReportFacet(date, text, true);
		text.setText("05/03/2026");
		// The text is parsed as dd/MM/yyyy into a Date in the field.
		assertEquals("05/03/2026", new SimpleDateFormat("dd/MM/yyyy").format((Date) date.getContent()));
		text.setText("not a date");
		// Text that does not parse leaves the earlier date in place.
		assertEquals("05/03/2026", new SimpleDateFormat("dd/MM/yyyy").format((Date) date.getContent()));

		DataField office = new DataSet().add("CUO");
		JComboBox<JComboItem> combo = new JComboBox<>(new JComboItem[] { new JComboItem("CUO01 ", "Capital"), new JComboItem("CUO02", "Port") });
		new ReportFacet(office, combo);
		combo.setSelectedIndex(0);
		// The item's code "CUO01 " is stored trimmed as "CUO01".
		assertEquals("CUO01", office.getContent());
	}

	@Test
	void arrayControllersShowTheContentsRowsOrTheResultItemsDocuments() {
		DataField rows = new DataSet().add("ROWS");
		rows.tryToSetContent(new Object[] { row("A", "Alpha"), row("B", "Beta") });
		JTable table = new JTable();
		ArrayTableFacetController controller = new ArrayTableFacetController(new String[] { "Code", "Name" }, new Object[] { "COD", "NAM" });
		new VisualFacetJTable(rows, table, controller, true);
		// Each column name is matched by position with a field name, so column 1 shows NAM of each
		// row.
		assertEquals(List.of(2, "Beta", "Name"), List.of(table.getRowCount(), table.getValueAt(1, 1), table.getColumnName(1)));
		rows.tryToSetContent(new Object[] { row("C", "Gamma") });
		// New content replaces the rows; setData(null) then empties the table.
		assertEquals(List.of(1, "C"), List.of(table.getRowCount(), table.getValueAt(0, 0)));
		controller.setData(null);
		assertEquals(0, table.getRowCount());

		DataField found = new DataSet().add("FOUND");
		found.tryToSetContent(new Object[] { new ResultItem(row("D", "Delta"), Map.of()) });
		JTable results = new JTable();
		new VisualFacetJTable(found, results, new ArrayResultItemTableFacetController(new String[] { "Name" }, new Object[] { "NAM" }), true);
		// A ResultItem's document row is shown through the same field names.
		assertEquals("Delta", results.getValueAt(0, 0));
	}

	@Test
	void attachedFinderImportFillsTheTariffCode() {
		DataField hsc = new DataSet().add("HSC");
		hsc.addRule(R_FillHscFromAttachedFinder.sharedInstance(), KernelEventConstants.ATTACHED_FINDER_IMPORT);
		DataSet chosen = new DataSet().declare("HS6_COD", "TAR_PR1", "TAR_PR2");
		chosen.de("HS6_COD").tryToSetContent("090111");
		chosen.de("TAR_PR1").tryToSetContent("00");
		chosen.de("TAR_PR2").tryToSetContent("010");
		AttachedFinderImportEvent event = new AttachedFinderImportEvent(chosen);
		assertFalse(hsc.fire(event));
		assertTrue(event.isConsumed());
		// The rule joins HS6_COD, TAR_PR1 and TAR_PR2: "090111" + "00" + "010" gives
		// "09011100010"; fire returns false and the event is consumed.
		assertEquals("09011100010", hsc.getContent());
	}

	@Test
	void reportTableRendersNumbersDatesAndModifiedText() throws Exception {
		// The lambda runs after each cell is rendered and turns its foreground red, as the text
		// column shows.
		KTable table = new KTable((renderer, t, value, selected, focus, row, column) -> renderer.setForeground(Color.RED));
		table.setModel(new DefaultTableModel(new Object[][] { { 1234567.5, new SimpleDateFormat("dd/MM/yyyy").parse("05/03/2026"), "text" } },
				new Object[] { "N", "D", "S" }) {
			private static final long serialVersionUID = 1L;

			// Each column's class is that of its first-row value, so the Double and Date columns
			// get the table's number and date renderers.
			public Class<?> getColumnClass(int c) {
				return getValueAt(0, c).getClass();
			}
		});
		JLabel[] cells = new JLabel[3];
		for (int c = 0; c < 3; c++) {
			cells[c] = (JLabel) table.prepareRenderer(table.getCellRenderer(0, c), 0, c);
		}
		// The number is grouped in thousands and right aligned, as is the date.
		assertEquals(List.of("1,234,567.5", SwingConstants.RIGHT), List.of(cells[0].getText(), cells[0].getHorizontalAlignment()));
		assertEquals(List.of("05/03/2026", SwingConstants.RIGHT), List.of(cells[1].getText(), cells[1].getHorizontalAlignment()));
		assertEquals(List.of("text", Color.RED), List.of(cells[2].getText(), cells[2].getForeground()));
	}

	@Test
	void splashShowsItsProgressThenTheMainApplication() throws Exception {
		// main must first show a splash window with some progress and then the frame titled "Main
		// Application", by which time no splash window is showing.
		SplashScreenDemo.main(new String[0]);
		Desk.until(() -> List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof JWindow && w.isShowing()
				&& !Desk.all((JWindow) w, JProgressBar.class, b -> b.getValue() > 0).isEmpty()));
		Desk.until(() -> List.of(Frame.getFrames()).stream().anyMatch(f -> f.isShowing() && "Main Application".equals(f.getTitle())));
		Frame main = List.of(Frame.getFrames()).stream().filter(f -> "Main Application".equals(f.getTitle())).findFirst().get();
		assertFalse(List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof JWindow && w.isShowing()));
		Desk.edt(main::dispose);
	}
}

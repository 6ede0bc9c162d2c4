/*
 * Stores two report configurations on the server before all tests, PRT1 with a JasperReports file
 * compiled from a test resource and PRT2 without one, then drives the report list and criteria
 * window from the desktop menu. criteria() filters the list on category 1, selects the row of the
 * wanted code, opens it with the first item of the table's popup and closes the list, leaving the
 * Report Criteria window. Tests cover list filtering and refusals, server checks of company and
 * declarant codes, and CSV, PDF and empty output.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperCompileManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.server.Server;
import un.asyreport.client.ItemPopupMenu;
import un.asyreport.confreport.D_ConfReport;

/** Report list and criteria form: choose a report, fill its criteria, print it. */
class PrintTest {

	@BeforeAll
	static void reports() throws Exception {
		ByteArrayOutputStream jasper = new ByteArrayOutputStream();
		JasperCompileManager.compileReportToStream(PrintTest.class.getResourceAsStream("/companies.jrxml"), jasper);
		// PRT1 is in category 5 with two criteria, office and period, which the criteria form
		// shows as labelled fields.
		store("PRT1", "Companies by office", 5, jasper.toByteArray(), "07", "Customs office", "06", "Period (from, to)");
		store("PRT2", "Company check", 4, null, "09", "Company", "14", "Declarant");
	}

	/**
	 * criteria holds code and description pairs, each pair becoming a CRT row; an odd count throws
	 * at criteria[i + 1]. An IIN row for user admin is added to each stored report.
	 */
	static void store(String code, String name, int group, byte[] jasper, String... criteria) throws Exception {
		D_ConfReport doc = ServerTest.open(null);
		doc.de("COD").tryToSetContent(code);
		doc.de("NAM").tryToSetContent(name);
		doc.de("GRP").tryToSetContent(group);
		doc.ds("FLE").de("FLE").tryToSetContent(jasper);
		for (int i = 0; i < criteria.length; i += 2) {
			ServerTest.add(doc, "CRT", new String[] { "COD", "DSC" }, criteria[i], criteria[i + 1]);
		}
		ServerTest.add(doc, "IIN", new String[] { "IDE", "USR", "NAM" }, 1, "admin", "System Administrator");
		Server.get().store(doc);
	}

	/** The report list filtered on a category. */
	static JInternalFrame list(int category) {
		Desk.menu("Report list");
		JInternalFrame list = Desk.frame("Report List");
		// The category is set first and only then is the list filtered with the Filter Reports
		// button.
		Desk.edt(() -> Desk.editor(list, "Report Category", JComboBox.class).setSelectedIndex(category));
		Desk.click(Desk.editor(list, "Filter Reports", JButton.class));
		return list;
	}

	static JTable table(JInternalFrame window) {
		return Desk.all(window, JTable.class, t -> true).get(0);
	}

	/** The criteria form of a report chosen in the list. */
	static JInternalFrame criteria(String code) {
		// Category 1 lists both stored reports, as the first test shows with its at-least-two
		// check.
		JInternalFrame list = list(1);
		JTable reports = table(list);
		for (int row = 0; row < reports.getRowCount(); row++) {
			if (reports.getValueAt(row, 0).equals(code)) {
				// A copy of the loop index is needed for the lambda; if the code is absent no row
				// gets selected.
				final int r = row;
				Desk.edt(() -> reports.setRowSelectionInterval(r, r));
			}
		}
		// The popup's first component is taken as the open item; if no popup shows, Desk.popup
		// returns null and this throws.
		Desk.click((AbstractButton) Desk.popup(reports).getComponent(0));
		Desk.click(Desk.button(list, "Close"));
		return Desk.frame("Report Criteria");
	}

	@Test
	void listShowsTheUsersReportsOfTheCategoryAndOpensTheChosenOne() throws Exception {
		// PRT3 is stored only to be deleted from the table further down while it is still listed.
		store("PRT3", "Removed meanwhile", 4, null, "02", "Year");
		JInternalFrame list = list(5);
		assertEquals("Companies by office", table(list).getValueAt(0, 1));
		// Category 5 holds PRT1 alone, so one row.
		assertEquals(1, table(list).getRowCount());
		Desk.edt(() -> Desk.editor(list, "Report Category", JComboBox.class).setSelectedIndex(1));
		Desk.click(Desk.editor(list, "Filter Reports", JButton.class));
		// At least two rows, because reports stored by other tests on the same server can also be
		// listed.
		assertTrue(table(list).getRowCount() >= 2);
		// Filtering twice still leaves one popup listener on the table.
		assertEquals(1, Arrays.stream(table(list).getMouseListeners()).filter(l -> l instanceof ItemPopupMenu).count());
		var said = Desk.answer("OK");
		// Event 1028 fired on the list's document must bring up the request to pick a report.
		Desk.edt(() -> ((VisualDocument) list).getDocument().fire(new KernelEvent(((VisualDocument) list).getDocument(), 1028)));
		assertEquals(List.of("Please select one report."), said.get());
		// Deleting the row behind the list's back makes opening it fail while it is still shown.
		Server.get().update("DELETE FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", "PRT3");
		Desk.edt(() -> {
			for (int row = 0; row < table(list).getRowCount(); row++) {
				if (table(list).getValueAt(row, 0).equals("PRT3")) {
					table(list).setRowSelectionInterval(row, row);
				}
			}
		});
		said = Desk.answer("OK");
		Desk.click((AbstractButton) Desk.popup(table(list)).getComponent(0));
		assertEquals(List.of("The report cannot be opened."), said.get());
		// The refusal opens no criteria window.
		assertEquals(null, Desk.frame("Report Criteria"));
		Desk.click(Desk.button(list, "Close"));

		JInternalFrame form = criteria("PRT1");
		assertTrue(Desk.text(form).contains("Criteria - Companies by office"));
		assertTrue(Desk.text(form).contains("Period (from, to)"));
		// Desk.fields returns the criterion's text fields left to right, so index 0 is the code
		// and index 1 the name it looks up.
		List<JTextField> office = Desk.fields(form, "Customs office");
		Desk.edt(() -> office.get(0).setText("CUO02"));
		// Typing the code fills the office name, which stays disabled for editing.
		assertEquals("Main port office", office.get(1).getText());
		assertFalse(office.get(1).isEnabled());
		Desk.click(Desk.editor(form, "Cancel", JButton.class));
		assertFalse(form.isVisible());
	}

	@Test
	void companyAndDeclarantCodesAreCheckedByTheServerAndAReportWithoutFileIsRefused() throws Exception {
		JInternalFrame form = criteria("PRT2");
		Document doc = ((VisualDocument) form).getDocument();
		// Each case gives the criterion kind, the code typed and the expected message, null
		// meaning the code is accepted.
		String[][] cases = { { "CMP", "NOPE", "RIF wrong" }, { "CMP", "CMP003", "RIF suspendido" }, { "CMP", "CMP001", null },
				{ "DEC", "DEC002", "Suspendido" }, { "DEC", "DEC001", null } };
		for (String[] c : cases) {
			doc.ds("DOC.CRT." + c[0]).de("COD").tryToSetContent(c[1]);
			// verify() must be true exactly when no message is expected; the code is the
			// assertion's message.
			assertEquals(c[2] == null, doc.ds("DOC.CRT." + c[0]).de("COD").verify(), c[1]);
			assertEquals(c[2] == null ? List.of() : List.of(c[2]), doc.ds("DOC.CRT." + c[0]).de("COD").getMessages());
		}
		// Accepted codes fill their criterion's name field.
		assertEquals("Coffee Exporters Ltd", doc.de("DOC.CRT.CMP.NAM").getContent());
		assertEquals("Rapid Clearing Agents", doc.de("DOC.CRT.DEC.NAM").getContent());
		Desk.edt(() -> Desk.editor(form, "CSV File", JCheckBox.class).doClick());
		var said = Desk.answer("OK", "OK");
		Desk.click(Desk.editor(form, "Generate", JButton.class));
		// The confirmation comes first, so the refusal, two lines joined by a newline, is at index
		// 1.
		assertEquals("The report cannot be generated.\nThe report has no JASPER file", said.get().get(1));
		Desk.click(Desk.editor(form, "Cancel", JButton.class));
	}

	static void fill(JInternalFrame form, String office, String[] boxes) {
		Desk.edt(() -> {
			Desk.fields(form, "Customs office").get(0).setText(office);
			Desk.fields(form, "Period (from, to)").get(0).setText("01/01/2026");
			Desk.fields(form, "Period (from, to)").get(1).setText("31/12/2026");
			for (String box : boxes) {
				// doClick toggles, so naming a box that is already checked unchecks it.
				Desk.editor(form, box, JCheckBox.class).doClick();
			}
		});
	}

	@Test
	void generateChecksTheCriteriaThenPrintsCsvAndPdfOrSaysEmpty() throws Exception {
		JInternalFrame form = criteria("PRT1");
		Document doc = ((VisualDocument) form).getDocument();
		JButton generate = Desk.editor(form, "Generate", JButton.class);
		// Nothing is filled and no answerer is armed, so this click must finish without a modal
		// dialog and leave a message on the office code instead.
		Desk.click(generate);
		assertEquals(List.of("Add custom code"), doc.de("DOC.CRT.CUO.COD").getMessages());

		fill(form, "CUO02", new String[] { "CSV File" });
		File folder = Files.createTempDirectory("print").toFile();
		// The confirmation gets OK and the file chooser gets the path "any", which the report
		// writes as any.csv.
		var said = Desk.answer("OK", "file:" + new File(folder, "any"));
		Desk.click(generate);
		assertEquals("Would you generate the report : Companies by office", said.get().get(0));
		String csv = Files.readString(new File(folder, "any.csv").toPath());
		// The CSV has no header line, only the office's two companies within the period.
		assertEquals(List.of("CMP001,Coffee Exporters Ltd", "CMP004,Harbour Logistics"), csv.lines().toList());

		// One second earlier so a PDF written in the same second still passes the lastModified
		// filter where file times are coarse.
		long start = System.currentTimeMillis() - 1000;
		Desk.edt(() -> {
			Desk.editor(form, "CSV File", JCheckBox.class).doClick();
			Desk.editor(form, "PDF File", JCheckBox.class).doClick();
		});
		said = Desk.answer("OK");
		Desk.click(generate);
		// Waits only until the confirmation is answered; the newest matching PDF in the temporary
		// folder is then read.
		said.get();
		File pdf = Arrays.stream(new File(System.getProperty("java.io.tmpdir")).listFiles((d, n) -> n.startsWith("PDF") && n.endsWith(".pdf")))
				.filter(f -> f.lastModified() >= start).max(Comparator.comparing(File::lastModified)).get();
		String text = new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
		// CMP003 is not in CUO02, so it must not appear on the first page.
		assertTrue(text.contains("CMP001") && text.contains("Harbour Logistics") && !text.contains("CMP003"), text);

		Desk.edt(() -> Desk.fields(form, "Customs office").get(0).setText("CUO04"));
		said = Desk.answer("OK", "OK");
		Desk.click(generate);
		// An office with no companies gives a second dialog saying the report is empty.
		assertEquals("The report is empty.", said.get().get(1));
		Desk.click(Desk.editor(form, "Cancel", JButton.class));
	}
}

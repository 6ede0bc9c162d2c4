/*
 * Drives the BI reports window from the desktop menu as a user does, checking its category and
 * report lists, the parameter form, preview, CSV downloads and the toolbar's verify, preview and
 * request buttons. Helpers open the window, pick a report (which shows its parameter dialog), type
 * dates and read the window's document and preview table. request() right-clicks the preview table
 * and starts Desk.answer before clicking a popup item, then blocks until every dialog is answered.
 * Downloads land in the folder named by the asyreport.results property, which is set once before
 * all tests and read back by lines().
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.swing.KComboBox;

/** BI reports: the user's reports, the parameter form, preview, download, analytical requests and the toolbar. */
class ExtractionsTest {

	/**
	 * Folder that asyreport.results points to; lines() reads CSV files from it, and one test
	 * points the property elsewhere for a while and then back here.
	 */
	static File results;

	@BeforeAll
	static void folder() throws Exception {
		// A fresh temporary folder each run, so lines() never picks up CSV files left by earlier
		// runs.
		results = Files.createTempDirectory("results").toFile();
		System.setProperty("asyreport.results", results.getPath());
	}

	static JInternalFrame open() {
		// Desk.frame returns null when no visible window has the title, so a menu that fails to
		// open the window shows up later as a NullPointerException.
		Desk.menu("BI reports");
		return Desk.frame("ASYCUDAWorld Business Intelligence Reports");
	}

	static List<Object> items(JComboBox<?> combo) {
		// Copies every entry in index order, the blank first entry included, so a whole list can
		// be compared with List.of.
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			out.add(combo.getItemAt(i));
		}
		return out;
	}

	/** Chooses a report: its parameter form shows. */
	static JDialog choose(JInternalFrame bi, String category, String report) {
		// Both choices run in one event-thread task with the unit first, because the report-name
		// list holds only the chosen unit's reports; Desk.dialog then waits up to 20 seconds for
		// the form titled after the report.
		Desk.edt(() -> {
			Desk.editor(bi, "Business Unit", JComboBox.class).setSelectedItem(category);
			Desk.editor(bi, "Report Name", JComboBox.class).setSelectedItem(report);
		});
		return Desk.dialog("Business Intelligence Reports - " + report);
	}

	/** Types the start and end dates into a parameter form. */
	static void period(JDialog form, String start, String end) {
		Desk.edt(() -> {
			// The first two text fields in component order are taken as start and end date, so a
			// form with another text field ahead of them would get its dates in the wrong places.
			List<JTextField> dates = Desk.all(form.getContentPane(), JTextField.class, t -> true);
			dates.get(0).setText(start);
			dates.get(1).setText(end);
		});
	}

	static Document doc(JInternalFrame bi) {
		// The window itself is the VisualDocument, so the cast reaches the document whose fields
		// (de, ds) the tests read and set.
		return ((VisualDocument) bi).getDocument();
	}

	static JTable preview(JInternalFrame bi) {
		// The first JTable met in a depth-first walk of the window is taken as the preview table.
		return Desk.all(bi, JTable.class, t -> true).get(0);
	}

	static List<String> request(JInternalFrame bi, String item, String... answers) throws Exception {
		JTable table = preview(bi);
		// A plain button-3 click, not a popup trigger, is sent; the popup is read straight after
		// from the menu selection path, so if none shows, indexing [0] throws.
		Desk.edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3)));
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		// With no answers given, two dialogs are expected and both get OK, such as the
		// confirmation and then the submitted notice read at index 1. The answerer starts before
		// the click because Desk.click waits on the event thread, where a modal dialog would
		// otherwise block it.
		var said = Desk.answer(answers.length == 0 ? new String[] { "OK", "OK" } : answers);
		Desk.click(Desk.all(menu, JMenuItem.class, i -> i.getText().equals(item)).get(0));
		// Blocks until all answers are given; if a dialog never shows, the answerer's 20-second
		// AssertionError arrives wrapped in an ExecutionException.
		return said.get();
	}

	static List<String> lines(String suffix) throws Exception {
		// Of the files whose names contain the suffix, the one with the greatest name in string
		// order is read; get() throws when none matches.
		File csv = Arrays.stream(results.listFiles((d, n) -> n.contains(suffix))).max((a, b) -> a.getName().compareTo(b.getName())).get();
		return Files.readAllLines(csv.toPath());
	}

	@Test
	void userReportsListByCategoryAndAReportOpensItsParameterForm() {
		JInternalFrame bi = open();
		// The blank entry " " comes first, ahead of the categories.
		assertEquals(List.of(" ", "Companies", "Declarants", "Users"), items(Desk.editor(bi, "Business Unit", JComboBox.class)));
		JDialog form = choose(bi, "Companies", "Companies registered in a period");
		assertEquals(List.of(" ", "Companies of a customs office", "Companies registered in a period"), items(Desk.editor(bi, "Report Name", JComboBox.class)));
		// The label's text is checked raw, markup for the red asterisk included, as Desk.text
		// reads it from the label.
		assertTrue(Desk.text(form.getContentPane()).contains("Start date <font color='red'><b>*</b></font>"));
		// The document's limit holds 1000, the same number the toolbar test sees in the
		// maximum-period message.
		assertEquals(1000, doc(bi).de("LMT").getContent());
		assertNull(doc(bi).de("RPT.GRP").getContent());
		Desk.edt(form::dispose);
		form = choose(bi, "Declarants", "Declarants by status");
		// Choosing another report rewrites RPT.GRP: null for the period report, a GROUP BY clause
		// for the status report.
		assertEquals("GROUP BY DEC_STA", doc(bi).de("RPT.GRP").getContent());
		Desk.edt(form::dispose);
		// Later tests find windows by title only, so each test closes the window it opened.
		Desk.click(Desk.button(bi, "Close"));
	}

	@Test
	void previewKeepsTheFormUntilItsMandatoryFieldsAreFilledThenFillsTheTableWithTheReportsRows() throws Exception {
		JInternalFrame bi = open();
		JDialog form = choose(bi, "Companies", "Companies registered in a period");
		var said = Desk.answer("OK");
		Desk.click(Desk.button(form.getContentPane(), "Preview"));
		assertEquals(List.of("All Report fields marked with a red asterisk (*) are mandatory"), said.get());
		// The refusal leaves the parameter form open for the user to complete.
		assertTrue(form.isShowing());
		period(form, "01/01/2026", "31/12/2026");
		said = Desk.answer("OK");
		Desk.click(Desk.button(form.getContentPane(), "Preview"));
		assertEquals(List.of("Do you want to request for \"Companies registered in a period\" ?"), said.get());
		// Rows arrive after the answer, so the test polls; three of the period's companies match,
		// CMP003 being left out.
		Desk.until(() -> preview(bi).getRowCount() == 3);
		assertEquals(List.of("CODE", "NAME", "REGISTERED", "OFFICE"), List.of(preview(bi).getColumnName(0), preview(bi).getColumnName(1),
				preview(bi).getColumnName(2), preview(bi).getColumnName(3)));
		assertEquals(List.of("CMP001", "CMP002", "CMP004"), List.of(preview(bi).getValueAt(0, 0), preview(bi).getValueAt(1, 0), preview(bi).getValueAt(2, 0)));
		Desk.click(Desk.button(bi, "Close"));
	}

	@Test
	void popupRequestsTheReportOrAnAnalyticalSubReportAsCsv() throws Exception {
		JInternalFrame bi = open();
		JDialog form = choose(bi, "Companies", "Companies of a customs office");
		// Downloading before the office is chosen shows only the mandatory-fields message,
		// answered with a single OK.
		assertEquals(List.of("All Report fields marked with a red asterisk (*) are mandatory"), request(bi, "Download Report", "OK"));
		KComboBox office = Desk.all(form.getContentPane(), KComboBox.class, c -> true).get(0);
		Desk.edt(() -> office.setSelectedItem("CUO02 - Main port office"));
		// Picking the combo's text "CUO02 - Main port office" stores only the code in the
		// document.
		assertEquals("CUO02", doc(bi).de("FORM.CUO_COD").getContent());

		request(bi, "Download Report");
		// The download holds every company of the office, the inactive CMP003 included, under a
		// header line.
		assertEquals(List.of("CODE,NAME,ACTIVE", "CMP001,Coffee Exporters Ltd,true", "CMP003,Dormant Trading Co,false", "CMP004,Harbour Logistics,true"),
				lines("_report_"));
		List<String> said = request(bi, "Active companies of the office");
		// The analytical sub-report is named after the report and the sub-report, and only the
		// active company is written to the _ACT_ file.
		assertTrue(said.get(1).startsWith("Request for \"Companies of a customs office - Active companies of the office\" is submitted"));
		assertEquals(List.of("CODE,NAME", "CMP001,Coffee Exporters Ltd"), lines("_ACT_"));
		File blocked = new File(results, "blocked");
		// An empty regular file stands where the results folder should be, so writing the CSV into
		// it fails and the second dialog reports the failure.
		Files.write(blocked.toPath(), new byte[0]);
		System.setProperty("asyreport.results", blocked.getPath());
		try {
			assertEquals("Request for \"Companies of a customs office\" Failed", request(bi, "Download Report").get(1));
		} finally {
			// Restored in finally so later requests and tests write into the real folder even when
			// the assertion fails.
			System.setProperty("asyreport.results", results.getPath());
		}
		// another report after the analytical request runs itself, from the popup and from the toolbar
		JDialog users = choose(bi, "Users", "Users with a minimum id");
		// Minimum id 1 lets the admin user through, which the CSV's first row confirms.
		Desk.edt(() -> Desk.all(users.getContentPane(), JTextField.class, t -> true).get(0).setText("1"));
		request(bi, "Download Report");
		List<String> csv = lines("_report_");
		assertEquals(List.of("LOGIN,NAME,UNIT", "admin,System Administrator,HQ"), csv.subList(0, 2));
		// Header plus five user rows make six lines.
		assertEquals(6, csv.size());
		var submitted = Desk.answer("OK");
		Desk.click(Desk.button(bi, "Request"));
		// The toolbar's Request shows one dialog only, so a single answer is armed.
		assertEquals(List.of("Data Extraction Request Submitted"), submitted.get());
		Desk.edt(form::dispose);
		Desk.edt(users::dispose);
		Desk.click(Desk.button(bi, "Close"));
	}

	@Test
	void toolbarVerifiesThePeriodPreviewsAndRequests() throws Exception {
		JInternalFrame bi = open();
		JDialog form = choose(bi, "Companies", "Companies registered in a period");
		var said = Desk.answer("OK");
		// With both dates empty, Verify lists each missing date on its own line, each line ending
		// in a newline.
		Desk.click(Desk.button(bi, "Verify"));
		assertEquals(List.of("Start date, input is required\nEnd date, input is required\n"), said.get());
		// 01/01/2020 to 31/12/2026 is 2556 days apart, over the 1000-day limit, so Verify refuses
		// the period.
		period(form, "01/01/2020", "31/12/2026");
		said = Desk.answer("OK");
		Desk.click(Desk.button(bi, "Verify"));
		assertEquals(List.of("Maximum Allowable Period for this report is 1000 Days"), said.get());
		// 01/06/2026 to 31/12/2026 is 213 days apart, within the limit, so the document verifies.
		period(form, "01/06/2026", "31/12/2026");
		said = Desk.answer("OK");
		Desk.click(Desk.button(bi, "Verify"));
		assertEquals(List.of("The document is correct."), said.get());

		said = Desk.answer("close");
		Desk.click(Desk.button(bi, "Preview"));
		// The toolbar's Preview shows a modal dialog instead of filling the table; "close" records
		// its text and content size. trim drops the separators Desk.text leaves around empty
		// texts, and the size must equal the desktop's.
		assertEquals(List.of("CMP004 Harbour Logistics 2026-06-30 CUO02", DesktopMain.sharedInstance().getWidth() + "x" + DesktopMain.sharedInstance().getHeight()), List.of(said.get().get(0).trim(), said.get().get(1)));
		said = Desk.answer("OK");
		Desk.click(Desk.button(bi, "Request"));
		assertEquals(List.of("Data Extraction Request Submitted"), said.get());
		// The request writes the same single row as the preview, under the report's header.
		assertEquals(List.of("CODE,NAME,REGISTERED,OFFICE", "CMP004,Harbour Logistics,2026-06-30,CUO02"), lines("_report_"));

		// Setting RPT.ARN straight on the document turns the chosen report into an analytical one,
		// whose preview is then refused.
		Desk.edt(() -> doc(bi).de("RPT.ARN").tryToSetContent("Analytical"));
		said = Desk.answer("OK");
		Desk.click(Desk.button(bi, "Preview"));
		assertEquals(List.of("No Preview for Analysis Reports"), said.get());
		Desk.edt(form::dispose);
		Desk.click(Desk.button(bi, "Close"));
	}
}

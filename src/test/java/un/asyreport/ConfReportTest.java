/*
 * Drives the report configuration window end to end through the desktop helper Desk, then checks
 * both the document in memory and the rows the server wrote to ASYREPORT_CONFREPORT,
 * ASYREPORT_CRITERIA and ASYREPORT_RIGHTACCESS. Each test uses its own report code (CONF1 to
 * CONF4), which keeps the stored rows of one test apart from another's. Dialog answers are queued
 * with Desk.answer before the click that raises the dialogs, and the handle's get() returns the
 * messages shown, which the assertions compare. Swing components are changed inside Desk.edt.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.ClientBinderInfo;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.server.Server;
import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.rules.R_ChkCodRep;

/** Report configuration: create, criteria, access rights, modify, view, delete. */
class ConfReportTest {

	/**
	 * Opens a new configuration from the Create menu and types the code, plus a name of "Report "
	 * followed by the code. Nothing is stored yet.
	 */
	static JInternalFrame create(String code) {
		Desk.menu("Create");
		JInternalFrame window = Desk.frame("Report configuration");
		Desk.edt(() -> {
			Desk.editor(window, "Report Code", JTextField.class).setText(code);
			Desk.editor(window, "Report Name", JTextField.class).setText("Report " + code);
		});
		return window;
	}

	static D_ConfReport doc(JInternalFrame window) {
		return (D_ConfReport) ((VisualDocument) window).getDocument();
	}

	static void addCriterion(JInternalFrame window, String code) {
		Desk.edt(() -> Desk.editor(window, "Criteria Code", JTextField.class).setText(code));
		Desk.click(Desk.editor(window, "Add criteria", JButton.class));
	}

	/**
	 * Clicks Store, answering OK to each dialog, and returns the messages shown: a validation
	 * error or the ready message.
	 */
	static List<String> store(JInternalFrame window) throws Exception {
		var said = Desk.answer("OK");
		Desk.click(Desk.button(window, "Store"));
		return said.get();
	}

	/**
	 * Runs a query with one bound parameter on the server and keeps only the first column of each
	 * row.
	 */
	static List<Object> column(String sql, Object code) throws Exception {
		return Server.get().query(sql, code).stream().map(r -> r[0]).toList();
	}

	@Test
	void createdReportKeepsItsFileAndCriteriaAndIsStoredOnlyWithCriteria() throws Exception {
		JInternalFrame window = create("CONF1");
		D_ConfReport doc = doc(window);
		Desk.edt(() -> {
			Desk.editor(window, "Report Description", JTextArea.class).setText("All about conf one");
			Desk.editor(window, "Report Category", JComboBox.class).setSelectedIndex(3);
		});
		// A temporary .jasper file with three known bytes lets the test check that the file's
		// content, not only its name, lands in FLE.FLE, with FLE.MOD set to true.
		File jasper = Files.createTempFile("conf1", ".jasper").toFile();
		Files.write(jasper.toPath(), new byte[] { 7, 8, 9 });
		var said = Desk.answer("file:" + jasper);
		Desk.click(Desk.editor(window, "Select JASPER File", JButton.class));
		said.get();
		assertEquals(jasper.getName(), Desk.editor(window, "JASPER File", JTextField.class).getText());
		assertArrayEquals(new byte[] { 7, 8, 9 }, (byte[]) doc.ds("FLE").de("FLE").getContent());
		assertEquals(true, doc.ds("FLE").de("MOD").getContent());

		// While no criterion is listed, Store is refused with the "Please add a criteria" message.
		assertTrue(store(window).get(0).contains("Please add a criteria"));
		said = Desk.answer("No criteria selected!".isEmpty() ? "" : "OK");
		// Firing event 1026 directly, with no criterion selected, must show only "No criteria
		// selected!".
		Desk.edt(() -> doc.fire(new KernelEvent(doc, 1026)));
		assertEquals(List.of("No criteria selected!"), said.get());

		// The criteria lookup is answered by picking row 6, which fills the description with
		// "Customs office" and, as the duplicate check below shows, the code 07. The next answer,
		// OK, closes the later warning.
		said = Desk.answer("row:6", "OK");
		Desk.click(Desk.button(window, "..."));
		assertEquals("Customs office", Desk.editor(window, "Criteria Description", JTextArea.class).getText());
		Desk.click(Desk.editor(window, "Add criteria", JButton.class));
		addCriterion(window, "07");
		// Adding 07 a second time is rejected, so the second message shown is the duplicate
		// warning. The table holds only the first 07 and then 06.
		assertEquals("This criteria already exists in the list", said.get().get(1));
		addCriterion(window, "06");
		// The criteria table is found as the first table with two columns: code and description.
		JTable criteria = Desk.all(window, JTable.class, t -> t.getColumnCount() == 2).get(0);
		assertEquals(2, criteria.getRowCount());

		// Selecting row 0 (07) and choosing the popup's first item removes it after the
		// confirmation, which leaves 06 at row 0.
		Desk.edt(() -> criteria.setRowSelectionInterval(0, 0));
		said = Desk.answer("OK");
		Desk.click((AbstractButton) Desk.popup(criteria).getComponent(0));
		assertEquals(List.of("Would you really like to remove this criteria?"), said.get());
		assertEquals("06", criteria.getValueAt(0, 0));

		// With a criterion listed, Store succeeds and closes the window.
		assertEquals(List.of("Your report is ready to use."), store(window));
		assertFalse(window.isVisible());
		// The name comes back upper-cased, the category as the combo index chosen (3) and the file
		// by its name. Only the remaining criterion, 06, is stored.
		assertEquals(List.of("REPORT CONF1", "All about conf one", 3, jasper.getName()), Server.get()
				.query("SELECT CONF_NAM, CONF_DSC, CONF_GRP, CONF_FLN FROM ASYREPORT_CONFREPORT WHERE CONF_COD = 'CONF1'").stream()
				.flatMap(r -> List.of(r).stream()).toList());
		assertEquals(List.of("06"), column("SELECT CRT_COD FROM ASYREPORT_CRITERIA WHERE CRT_REP = ?", "CONF1"));
	}

	@Test
	void accessRightsListGroupsOfUsersMoveThemAndStoreThoseBelonging() throws Exception {
		JInternalFrame window = create("CONF2");
		D_ConfReport doc = doc(window);
		addCriterion(window, "01");
		JLabel out = Desk.editor(window, "Not Belonging to", JLabel.class);
		// Both user tables have "Id" as their first column. In the order they are found, index 0
		// is the Belonging table and index 1 the Not Belonging table.
		JTable outTable = Desk.all(window, JTable.class, t -> t.getColumnName(0).equals("Id")).get(1);
		JTable inTable = Desk.all(window, JTable.class, t -> t.getColumnName(0).equals("Id")).get(0);

		// Checking by client account ACC-200 fills OUT with that account's three users, and the
		// label counts them.
		Desk.edt(() -> Desk.editor(window, "Select Account", JComboBox.class).setSelectedItem("ACC-200"));
		Desk.click(Desk.editor(window, "Check Users Belonging from Client Account Selected", JButton.class));
		assertEquals(List.of("lgarcia", "msmith", "pbrown"), ServerTest.column(doc, "OUT", "USR"));
		assertEquals("Not Belonging to: 3 users", out.getText());

		// Checking by business unit AIR then leaves only pbrown in OUT.
		Desk.edt(() -> Desk.editor(window, "Select Business Unit", JComboBox.class).setSelectedItem("AIR"));
		Desk.click(Desk.editor(window, "Check Users Belonging from Business Units Selected", JButton.class));
		assertEquals(List.of("pbrown"), ServerTest.column(doc, "OUT", "USR"));

		// An office with no users shows a message and nothing more. CUO02 lists jdoe and msmith in
		// OUT.
		JButton office = Desk.editor(window, "Check users belonging from Customs Office selected", JButton.class);
		Desk.edt(() -> Desk.editor(window, "Customs office code", JTextField.class).setText("CUO04"));
		var said = Desk.answer("OK");
		Desk.click(office);
		assertEquals(List.of("Not users found belonging to Customs Office: CUO04"), said.get());
		Desk.edt(() -> Desk.editor(window, "Customs office code", JTextField.class).setText("CUO02"));
		Desk.click(office);
		assertEquals(List.of("jdoe", "msmith"), ServerTest.column(doc, "OUT", "USR"));

		// Selecting both Not Belonging rows and clicking Add moves both users to IIN, empties OUT
		// and updates the Belonging count.
		Desk.edt(() -> outTable.setRowSelectionInterval(0, 1));
		Desk.click(Desk.editor(window, "Add", JButton.class));
		assertEquals(List.of("jdoe", "msmith"), ServerTest.column(doc, "IIN", "USR"));
		assertEquals(0, outTable.getRowCount());
		assertEquals("Belonging to: 2 users", Desk.editor(window, "Belonging to", JLabel.class).getText());

		// A double click (click count 2) on the finder's first row puts that user, admin, into OUT
		// with its name, and closes the finder.
		Desk.click(Desk.editor(window, "Find Users", JButton.class));
		JInternalFrame finder = Desk.frame("Find - Users");
		JTable users = Desk.all(finder, JTable.class, t -> true).get(0);
		Desk.edt(() -> {
			users.setRowSelectionInterval(0, 0);
			users.dispatchEvent(new java.awt.event.MouseEvent(users, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false,
					java.awt.event.MouseEvent.BUTTON1));
		});
		assertEquals(List.of("admin"), ServerTest.column(doc, "OUT", "USR"));
		assertEquals(List.of("System Administrator"), ServerTest.column(doc, "OUT", "NAM"));
		assertFalse(finder.isVisible());

		// Removing row 0 of Belonging (jdoe) returns that user to OUT, after admin.
		Desk.edt(() -> inTable.setRowSelectionInterval(0, 0));
		Desk.click(Desk.editor(window, "Remove", JButton.class));
		assertEquals(List.of("msmith"), ServerTest.column(doc, "IIN", "USR"));
		assertEquals(List.of("admin", "jdoe"), ServerTest.column(doc, "OUT", "USR"));

		// Only the users in IIN are stored as access rights, so only msmith is.
		store(window);
		assertEquals(List.of("msmith"), column("SELECT RAC_USR FROM ASYREPORT_RIGHTACCESS WHERE RAC_COD = ?", "CONF2"));
	}

	@Test
	void storedReportIsModifiedViewedAndDeletedFromTheFinder() throws Exception {
		// CONF3 is stored directly through the server, with one criterion and one user and no
		// window, so the finder can open it.
		D_ConfReport stored = ServerTest.open(null);
		stored.de("COD").tryToSetContent("CONF3");
		ServerTest.add(stored, "CRT", new String[] { "COD", "DSC" }, "02", "Year");
		ServerTest.add(stored, "IIN", new String[] { "IDE", "USR", "NAM" }, 2, "jdoe", "John Doe");
		Server.get().store(stored);

		// In Modify the code cannot be edited, and the new name is stored upper-cased.
		JInternalFrame modify = Desk.fromFinder("Modify", "Find - Report configuration", "CONF3");
		assertFalse(Desk.editor(modify, "Report Code", JTextField.class).isEnabled());
		Desk.edt(() -> Desk.editor(modify, "Report Name", JTextField.class).setText("Modified"));
		store(modify);
		assertEquals(List.of("MODIFIED"), column("SELECT CONF_NAM FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", "CONF3"));

		// View shows the stored user count, but it disables the access and report fields and
		// offers no Store button.
		JInternalFrame view = Desk.fromFinder("View", "Find - Report configuration", "CONF3");
		assertEquals("Belonging to: 1 users", Desk.editor(view, "Belonging to", JLabel.class).getText());
		assertFalse(Desk.editor(view, "Find Users", JButton.class).isEnabled());
		assertFalse(Desk.editor(view, "Add", JButton.class).isEnabled());
		assertFalse(Desk.editor(view, "Report Name", JTextField.class).isEnabled());
		assertTrue(Desk.all(view, AbstractButton.class, b -> "Store".equals(b.getText())).isEmpty());
		Desk.click(Desk.button(view, "Close"));

		// Delete keeps the access controls disabled. Storing it removes the report and its access
		// rows.
		JInternalFrame delete = Desk.fromFinder("Delete", "Find - Report configuration", "CONF3");
		assertFalse(Desk.editor(delete, "Find Users", JButton.class).isEnabled());
		store(delete);
		assertTrue(column("SELECT CONF_COD FROM ASYREPORT_CONFREPORT WHERE CONF_COD = ?", "CONF3").isEmpty());
		assertTrue(column("SELECT RAC_USR FROM ASYREPORT_RIGHTACCESS WHERE RAC_COD = ?", "CONF3").isEmpty());
	}

	@Test
	void codeCheckFindsAStoredCodeOnlyOnCreation() throws Exception {
		// CONF4 is stored first, so it exists as a duplicate code.
		D_ConfReport stored = ServerTest.open(null);
		stored.de("COD").tryToSetContent("CONF4");
		Server.get().store(stored);
		for (String op : new String[] { "Create", "Modify" }) {
			D_ConfReport doc = new D_ConfReport();
			// Each pass builds a new document under the named operation: Create with no status,
			// Modify with the status "Created". R_ChkCodRep is the only rule on COD.
			doc.setDocumentStatus(op.equals("Create") ? null : "Created");
			doc.setStartedOperation(ClientBinderInfo.getValidOperations(1).findOperation(op));
			doc.de("COD").addRule(new R_ChkCodRep(), KernelEventConstants.DATA_VERIFY);
			doc.de("COD").tryToSetContent("NOPE");
			assertTrue(doc.de("COD").verify());
			doc.de("COD").tryToSetContent("CONF4");
			// An unknown code passes under both operations. CONF4 fails only under Create, with
			// "Report code duplicate", and passes under Modify, so the expected list there is
			// empty.
			assertEquals(op.equals("Create") ? List.of("Report code duplicate") : List.of(), doc.de("COD").verify() ? List.of() : doc.de("COD").getMessages());
		}
	}
}

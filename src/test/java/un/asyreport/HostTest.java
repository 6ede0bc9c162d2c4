package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;

/** The host stand-in: the menu opens each document's window with its fields bound both ways. */
class HostTest {

	static Document doc(JInternalFrame window) {
		return ((VisualDocument) window).getDocument();
	}

	@Test
	void reportConfigurationFieldsAndLookupAreBound() throws Exception {
		Desk.menu("Create");
		JInternalFrame window = Desk.frame("Report configuration");
		Document doc = doc(window);
		JTextField code = Desk.editor(window, "Report Code", JTextField.class);
		Desk.edt(() -> code.setText("abc"));
		assertEquals("ABC", doc.de("COD").getContent());
		Desk.edt(() -> doc.de("NAM").tryToSetContent("Shown"));
		assertEquals("Shown", Desk.editor(window, "Report Name", JTextField.class).getText());

		var said = Desk.answer("row:6");
		Desk.click(Desk.button(window, "..."));
		said.get();
		assertEquals("07", doc.ds("TMP").de("COD").getContent());
		assertEquals("Customs office", doc.ds("TMP").de("DSC").getContent());
		assertEquals("Customs office", Desk.editor(window, "Criteria Description", JTextComponent.class).getText());
		Desk.click(Desk.button(window, "Close"));
	}

	@Test
	void otherWindowsOpenFromTheMenuWithBoundFields() {
		Desk.menu("Report list");
		JInternalFrame list = Desk.frame("Report List");
		JComboBox<?> category = Desk.editor(list, "Report Category", JComboBox.class);
		assertEquals("All", category.getSelectedItem());
		Desk.edt(() -> category.setSelectedIndex(2));
		assertEquals(2, doc(list).de("FILTER GRP").getContent());
		Desk.click(Desk.button(list, "Close"));

		Desk.menu("BI reports");
		JInternalFrame bi = Desk.frame("ASYCUDAWorld Business Intelligence Reports");
		JComboBox<?> unit = Desk.editor(bi, "Business Unit", JComboBox.class);
		Desk.edt(() -> unit.setSelectedItem("Users"));
		assertEquals(unit.getSelectedIndex(), doc(bi).ds("TMP").de("CAT").getContent());
		Desk.edt(() -> doc(bi).ds("TMP").de("CAT").tryToSetContentNull());
		assertNull(unit.getSelectedItem());
		Desk.click(Desk.button(bi, "Close"));
	}

	@Test
	void createdReportIsStoredFromTheToolbarAndModifiedFromTheFinder() throws Exception {
		Desk.menu("Create");
		JInternalFrame window = Desk.frame("Report configuration");
		Document doc = doc(window);
		Desk.edt(() -> {
			Desk.editor(window, "Report Code", JTextField.class).setText("HOST1");
			Desk.editor(window, "Report Name", JTextField.class).setText("Host round trip");
			Desk.editor(window, "Criteria Code", JTextField.class).setText("02");
		});
		Desk.click(Desk.editor(window, "Add criteria", JButton.class));
		assertEquals(1, ((SubDataSet) doc.ds("CRT")).countAll());
		var said = Desk.answer("OK");
		Desk.click(Desk.button(window, "Store"));
		assertEquals(List.of("Your report is ready to use."), said.get());
		assertTrue(!window.isVisible());

		JInternalFrame modify = Desk.fromFinder("Modify", "Find - Report configuration", "HOST1");
		assertEquals("HOST ROUND TRIP", Desk.editor(modify, "Report Name", JTextField.class).getText());
		assertEquals("02", Desk.all(modify, JTable.class, t -> t.getRowCount() == 1).get(0).getValueAt(0, 0));
		Desk.click(Desk.button(modify, "Close"));
	}
}

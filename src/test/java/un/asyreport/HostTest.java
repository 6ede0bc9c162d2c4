/*
 * Opens the report configuration, report list and BI reports windows from the desktop menu and
 * checks that a change made in a window's editor reaches its document's field and that a change
 * made in the document reaches the editor.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.Document;

/** The host stand-in: the menu opens each document's window with its fields bound both ways. */
class HostTest {

	static Document doc(JInternalFrame window) {
		return ((VisualDocument) window).getDocument();
	}

	@Test
	void reportConfigurationFieldsAreBoundBothWays() {
		Desk.menu("Create");
		JInternalFrame window = Desk.frame("Report configuration");
		Document doc = doc(window);
		JTextField code = Desk.editor(window, "Report Code", JTextField.class);
		Desk.edt(() -> code.setText("abc"));
		// Typed as "abc", the code is stored upper-cased as "ABC".
		assertEquals("ABC", doc.de("COD").getContent());
		// Set from the document side, the name must show up in the editor without any typing.
		Desk.edt(() -> doc.de("NAM").tryToSetContent("Shown"));
		assertEquals("Shown", Desk.editor(window, "Report Name", JTextField.class).getText());
		Desk.click(Desk.button(window, "Close"));
	}

	@Test
	void otherWindowsOpenFromTheMenuWithBoundFields() {
		Desk.menu("Report list");
		JInternalFrame list = Desk.frame("Report List");
		JComboBox<?> category = Desk.editor(list, "Report Category", JComboBox.class);
		assertEquals("All", category.getSelectedItem());
		Desk.edt(() -> category.setSelectedIndex(2));
		// The filter field stores the chosen index (2), not the item's text.
		assertEquals(2, doc(list).de("FILTER GRP").getContent());
		Desk.click(Desk.button(list, "Close"));

		Desk.menu("BI reports");
		JInternalFrame bi = Desk.frame("ASYCUDAWorld Business Intelligence Reports");
		JComboBox<?> unit = Desk.editor(bi, "Business Unit", JComboBox.class);
		Desk.edt(() -> unit.setSelectedItem("Users"));
		// The unit combo stores its selected index in TMP.CAT, not the shown text.
		assertEquals(unit.getSelectedIndex(), doc(bi).ds("TMP").de("CAT").getContent());
		Desk.edt(() -> doc(bi).ds("TMP").de("CAT").tryToSetContentNull());
		// Clearing the field to null leaves the combo with no selected item.
		assertNull(unit.getSelectedItem());
		Desk.click(Desk.button(bi, "Close"));
	}
}

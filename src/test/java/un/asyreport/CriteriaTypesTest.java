/*
 * Edits the CRITERIA_REF table through its table editor window. After each stored change, it
 * checks through the report configuration's criteria lookup what that lookup lists. One test adds
 * a row, rejects bad codes, stores, reloads, changes and removes it, storing each step before the
 * lookup is read.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import so.hte.client.VD_HTE;

/** Report criteria types: the table editor over CRITERIA_REF, and the criteria lookup that lists its rows. */
class CriteriaTypesTest {

	static JInternalFrame editor() {
		Desk.menu("Report criteria types");
		return Desk.frame("CRITERIA_REF");
	}

	static List<String> store(JInternalFrame w) throws Exception {
		var said = Desk.answer("OK");
		Desk.click(Desk.button(w, "Store"));
		return said.get();
	}

	/** What the report configuration's criteria lookup lists. */
	static String lookup() throws Exception {
		Desk.menu("Create");
		JInternalFrame conf = Desk.frame("Report configuration");
		// The lookup is closed with Cancel, and the first message it showed is returned as its
		// listing of code and description.
		var said = Desk.answer("Cancel");
		Desk.click(Desk.button(conf, "..."));
		Desk.click(Desk.button(conf, "Close"));
		return said.get().get(0);
	}

	@Test
	void rowsAreAddedChangedRemovedAndListedByTheCriteriaLookup() throws Exception {
		JInternalFrame w = editor();
		JTable table = Desk.all(w, JTable.class, t -> true).get(0);
		assertEquals(List.of("Criteria Code", "Criteria Description", "Valid from", "Valid to"),
				List.of(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2), table.getColumnName(3)));
		// The editor's layout is checked: a row height of 15, a row margin of 3 and a grey page
		// background of 204, 204, 204.
		assertEquals(15, table.getRowHeight());
		assertEquals(3, table.getRowMargin());
		assertEquals(new Color(204, 204, 204), ((VD_HTE) w).getPage().getBackground());

		Desk.click(Desk.button(w, "Add row"));
		int row = table.getRowCount() - 1;
		// A code containing a letter and an empty code both fail, and the message numbers the row
		// from 1.
		for (String code : new String[] { "2X", "" }) {
			Desk.edt(() -> {
				table.setValueAt(code, row, 0);
				table.setValueAt("Port of loading", row, 1);
				table.setValueAt("01/01/2026", row, 2);
			});
			assertEquals(List.of("Row " + (row + 1) + ", Criteria Code: digits are required"), store(w));
		}
		// A code made only of digits is stored, and the lookup lists it as the code followed by
		// the description.
		Desk.edt(() -> table.setValueAt("24", row, 0));
		assertEquals(List.of("The rows are stored."), store(w));
		assertTrue(lookup().contains("24 Port of loading"));

		Desk.click(Desk.button(w, "Close"));
		// Reopening the editor shows the stored row at the same index.
		JInternalFrame again = editor();
		JTable rows = Desk.all(again, JTable.class, t -> true).get(0);
		assertEquals(List.of("24", "Port of loading", "01/01/2026"), List.of(rows.getValueAt(row, 0), rows.getValueAt(row, 1), rows.getValueAt(row, 2)));
		Desk.edt(() -> rows.setValueAt("Port of discharge", row, 1));
		store(again);
		assertTrue(lookup().contains("24 Port of discharge"));
		// Removing the row and storing drops it from the lookup.
		Desk.edt(() -> rows.setRowSelectionInterval(row, row));
		Desk.click(Desk.button(again, "Remove row"));
		store(again);
		assertFalse(lookup().contains("Port of"));
		Desk.click(Desk.button(again, "Close"));
	}
}

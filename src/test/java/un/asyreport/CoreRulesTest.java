/*
 * Runs the module's document rules directly on new documents, with no window. Each test attaches a
 * rule to a document or field, fires an event or calls verify, and then reads field contents and
 * messages. Any dialog a rule raises is answered through Desk.answer.
 */
package un.asyreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import un.asyreport.confreport.DS_Criteria;
import un.asyreport.confreport.D_ConfReport;
import un.asyreport.confreport.client.rules.R_ChkCriteriaList;
import un.asyreport.confreport.client.rules.R_Criteria_Add;
import un.asyreport.criteria.C_Criteria;
import un.asyreport.criteria.D_Criteria;
import un.asyreport.criteria.client.rules.R_ChkStatus;
import un.asyreport.criteria.client.rules.R_FieldsMandatory;

/** The first commit's rules on the module's documents. */
class CoreRulesTest {

	@Test
	void criteriaAddAddsOnceAndClearsTheCriterionBeingTyped() throws Exception {
		D_ConfReport doc = new D_ConfReport();
		// R_Criteria_Add runs on event 1027. The loop types the same criterion twice, so the first
		// pass adds it and the second meets the duplicate.
		doc.addRule(new R_Criteria_Add(), 1027);
		SubDataSet crt = (SubDataSet) doc.ds("CRT");
		for (int i = 0; i < 2; i++) {
			doc.ds("TMP").de("COD").tryToSetContent("07");
			doc.ds("TMP").de("DSC").tryToSetContent("Customs office");
			if (i == 0) {
				doc.fire(new KernelEvent(doc, 1027));
				assertEquals(1, crt.countAll());
				assertEquals("07", ((DataSet) crt.getAllAt(0)).de("COD").getContent());
				// After a criterion is added, the typed code and description are cleared.
				assertNull(doc.ds("TMP").de("COD").getContent());
				assertNull(doc.ds("TMP").de("DSC").getContent());
			} else {
				var said = Desk.answer("OK");
				doc.fire(new KernelEvent(doc, 1027));
				// The duplicate only raises a warning; CRT keeps its single row.
				assertEquals(List.of("This criteria already exists in the list"), said.get());
				assertEquals(1, crt.countAll());
			}
		}
	}

	@Test
	void criteriaListVerifyMarksTheCriterionCodeWhileNoCriterionIsListed() {
		D_ConfReport doc = new D_ConfReport();
		DataField code = doc.ds("TMP").de("COD");
		// While CRT is empty, verifying the typed code fails with a request to add a criterion.
		// Any listed row, even an empty DS_Criteria, makes it pass.
		code.addRule(new R_ChkCriteriaList(doc), KernelEventConstants.DATA_VERIFY);
		assertFalse(code.verify());
		assertEquals(List.of("Please add a criteria"), code.getMessages());
		((SubDataSet) doc.ds("CRT")).addDocument(new DS_Criteria());
		assertTrue(code.verify());
		assertEquals(DataField.CORRECT, code.getErrorStatus());
	}

	@Test
	void fieldsMandatoryMarksTheFirstMissingCriterionAndPrintsOnlyWhenAllAreFilled() {
		D_Criteria doc = new D_Criteria();
		// VEC holds two rows, the criterion codes and, at the same index, their labels: here 06
		// Period and 07 Customs office.
		Vector<Vector<String>> vec = new Vector<>();
		vec.add(new Vector<>(List.of("06", "07")));
		vec.add(new Vector<>(List.of("Period", "Customs office")));
		doc.ds("DOC").de("VEC").tryToSetContent(vec);
		int[] printed = { 0 };
		// R_FieldsMandatory runs on 2024. The anonymous rule on 2028 counts how often printing is
		// reached.
		doc.addRule(new R_FieldsMandatory(doc), new KernelEvent(2024));
		doc.addRule(new Rule() {
			protected void apply(KernelEvent e) {
				printed[0]++;
			}
		}, 2028);
		DataSet crt = doc.ds("DOC").ds("CRT");

		// With nothing filled in, only the end date is marked, and the customs office carries no
		// message yet.
		doc.fire(new KernelEvent(2024));
		assertEquals(List.of("Add date end"), crt.de("DTE.END").getMessages());
		assertTrue(crt.de("CUO.COD").getMessages().isEmpty());

		// Once both dates are set, the customs office code is the missing field, and nothing has
		// been printed.
		crt.de("DTE.BEG").tryToSetContent(new Date());
		crt.de("DTE.END").tryToSetContent(new Date());
		doc.fire(new KernelEvent(2024));
		assertEquals(List.of("Add custom code"), crt.de("CUO.COD").getMessages());
		assertEquals(0, printed[0]);

		// Choosing all offices (CUO.ALL) satisfies that criterion, clears its message and lets
		// printing run once.
		crt.de("CUO.ALL").tryToSetContent(true);
		doc.fire(new KernelEvent(2024));
		assertTrue(crt.de("CUO.COD").getMessages().isEmpty());
		assertEquals(1, printed[0]);
	}

	@Test
	void chkStatusTurnsTheChosenIndexIntoItsStatusButNotTheEmptyOne() {
		D_Criteria doc = new D_Criteria();
		doc.addRule(new R_ChkStatus(doc), new KernelEvent(2024));
		DataField status = doc.ds("DOC").ds("CRT").de("STS");
		// R_ChkStatus replaces index 3 with decStatuses[3], "Assessed". Index 0 is left as the
		// number 0, not turned into the empty status.
		status.tryToSetContent(3);
		doc.fire(new KernelEvent(2024));
		assertEquals(C_Criteria.decStatuses[3], status.getContent());
		status.tryToSetContent(0);
		doc.fire(new KernelEvent(2024));
		assertEquals(0, status.getContent());
	}
}

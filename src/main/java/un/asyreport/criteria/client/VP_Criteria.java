/*
 * Builds a report-criteria form whose rows come from a list of criterion codes stored in the
 * document, and binds each row's input fields to elements under DOC.CRT. initFacets walks the same
 * code list twice: the first pass places labels and fields at rising y positions, and the second
 * binds those fields to document elements. Both switches must handle the same codes, or a field is
 * either placed without data or bound without being placed. Below the rows sit three output-format
 * checkboxes and Generate and Cancel buttons that fire events to the document. initRules then
 * disables the name and description fields that sit next to code fields.
 */
package un.asyreport.criteria.client;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.DoCloseEvent;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyreport.criteria.C_Criteria;
import un.asyreport.criteria.D_Criteria;

public class VP_Criteria extends AWVisualTemplate {

	D_Criteria doc;

	/**
	 * Passes a 750 by 500 size to the template; the title stripe in initFacets uses the same 750
	 * width.
	 */
	public VP_Criteria() {
		super(750, 500);
		initVisualControls();
	}

	public void initVisualControls() {
	}

	private transient ElfField fld_RepName = elfFieldPool.getElfField();

	private transient ElfField fld_Date = elfFieldPool.getElfField();

	private transient ElfField fld_Year = elfFieldPool.getElfField();

	private transient ElfField fld_Flow = elfFieldPool.getElfField();

	private transient ElfField fld_CusPro = elfFieldPool.getElfField();

	private transient ElfField fld_CusProNam = elfFieldPool.getElfField();

	private transient ElfField fld_NroRegDua = elfFieldPool.getElfField();

	private transient ElfField fld_SerRegDua = elfFieldPool.getElfField();

	private transient ElfField fld_User = elfFieldPool.getElfField();

	private transient ElfField fld_RefNroDua = elfFieldPool.getElfField();

	private transient ElfField fld_DatBeg = elfFieldPool.getElfField();

	private transient ElfField fld_DatEnd = elfFieldPool.getElfField();

	private transient ElfField fld_CuoCod = elfFieldPool.getElfField();

	private transient ElfField fld_CuoNam = elfFieldPool.getElfField();

	private transient ElfField fld_AllCuo = elfFieldPool.getElfField();

	private transient ElfField fld_CtyCod = elfFieldPool.getElfField();

	private transient ElfField fld_CtyNam = elfFieldPool.getElfField();

	private transient ElfField fld_CmpCod = elfFieldPool.getElfField();

	private transient ElfField fld_CompNam = elfFieldPool.getElfField();

	private transient ElfField fld_ManYearReg = elfFieldPool.getElfField();

	private transient ElfField fld_ManNumberReg = elfFieldPool.getElfField();

	private transient ElfField fld_BL = elfFieldPool.getElfField();

	private transient ElfField fld_DT = elfFieldPool.getElfField();

	private transient ElfField fld_NumVoy = elfFieldPool.getElfField();

	private transient ElfField fld_DecCod = elfFieldPool.getElfField();

	private transient ElfField fld_DecNam = elfFieldPool.getElfField();

	private transient ElfField fld_UserLog = elfFieldPool.getElfField();

	private transient ElfField fld_CarCod = elfFieldPool.getElfField();

	private transient ElfField fld_CarNam = elfFieldPool.getElfField();

	private transient ElfField fld_ProNro = elfFieldPool.getElfField();

	private transient ElfField fld_BUName = elfFieldPool.getElfField();

	private transient ElfField fld_TarCod = elfFieldPool.getElfField();

	private transient ElfField fld_TarPos1 = elfFieldPool.getElfField();

	private transient ElfField fld_TarPos2 = elfFieldPool.getElfField();

	private transient ElfField fld_TarDsc = elfFieldPool.getElfField();

	private transient ElfField fld_Month = elfFieldPool.getElfField();

	private transient ElfField fld_First = elfFieldPool.getElfField();

	private transient ElfField fld_Wrh_Cod = elfFieldPool.getElfField();

	private transient ElfField fld_Wrh_Nam = elfFieldPool.getElfField();

	private transient ElfField fld_Pro_Ext = elfFieldPool.getElfField();

	private transient ElfField fld_Pro_Dsc = elfFieldPool.getElfField();

	private transient ElfField fld_Hs2Cod = elfFieldPool.getElfField();

	private transient ElfField fld_Hs2Nam = elfFieldPool.getElfField();

	private transient ElfField fld_AllHs2 = elfFieldPool.getElfField();

	private transient ElfField fld_UserLogin = elfFieldPool.getElfField();

	private transient ElfField fld_Status = elfFieldPool.getElfField();

	private transient ElfField fld_C22 = elfFieldPool.getElfField();
	private transient ElfField fld_C23 = elfFieldPool.getElfField();
	private transient ElfField fld_C24 = elfFieldPool.getElfField();
	private transient ElfField fld_C25 = elfFieldPool.getElfField();
	private transient ElfField fld_C26 = elfFieldPool.getElfField();
	private transient ElfField fld_C27 = elfFieldPool.getElfField();
	private transient ElfField fld_C28 = elfFieldPool.getElfField();
	private transient ElfField fld_C29 = elfFieldPool.getElfField();
	private transient ElfField fld_C30 = elfFieldPool.getElfField();
	private transient ElfField fld_C31 = elfFieldPool.getElfField();
	private transient ElfField fld_C32 = elfFieldPool.getElfField();
	private transient ElfField fld_C33 = elfFieldPool.getElfField();
	private transient ElfField fld_C34 = elfFieldPool.getElfField();
	private transient ElfField fld_C35 = elfFieldPool.getElfField();
	private transient ElfField fld_C36 = elfFieldPool.getElfField();
	private transient ElfField fld_C37 = elfFieldPool.getElfField();
	private transient ElfField fld_C38 = elfFieldPool.getElfField();
	private transient ElfField fld_C39 = elfFieldPool.getElfField();
	private transient ElfField fld_C40 = elfFieldPool.getElfField();
	private transient ElfField fld_C41 = elfFieldPool.getElfField();
	private transient ElfField fld_C42 = elfFieldPool.getElfField();
	private transient ElfField fld_C43 = elfFieldPool.getElfField();
	private transient ElfField fld_C44 = elfFieldPool.getElfField();
	private transient ElfField fld_C45 = elfFieldPool.getElfField();
	private transient ElfField fld_C46 = elfFieldPool.getElfField();
	private transient ElfField fld_C47 = elfFieldPool.getElfField();
	private transient ElfField fld_C48 = elfFieldPool.getElfField();
	private transient ElfField fld_C49 = elfFieldPool.getElfField();
	private transient ElfField fld_C50 = elfFieldPool.getElfField();

	/**
	 * Both stay null until initFacets creates the buttons inline in its add calls.
	 */
	private transient JButton button_criteria = null;
	private transient JButton button_close = null;

	/**
	 * Bound to CBX.PDF, CBX.XLS and CBX.CSV, outside DOC.CRT, so they are placed and bound
	 * whatever criterion codes are present.
	 */
	private transient ElfField Cbx_Pdf = elfFieldPool.getElfField();
	private transient ElfField Cbx_Xls = elfFieldPool.getElfField();
	private transient ElfField Cbx_Csv = elfFieldPool.getElfField();

	public void initFacets() {

		// A local that shadows the field of the same name; the cast throws ClassCastException if
		// the panel's document is not a D_Criteria.
		D_Criteria doc = (D_Criteria) getDocument();

		// The title is the translated word "Criteria" followed by the raw report name from
		// DOC.NAM, which is not translated.
		addTitleStripe(0, 0, 750, 30, lng("Criteria") + " - " + doc.ds("DOC").de("NAM").getContentString());

		// VEC must hold a Vector with at least two entries; a shorter vector makes the get calls
		// below throw.
		Vector v = (Vector) doc.ds("DOC").de("VEC").getContent();

		// Each criterion takes a 60-pixel band: its label at y1 and its fields 30 pixels lower at
		// y2. For the third code (i = 2), the label is at 40 + 120 = 160 and the fields at 190.
		int x = 30;
		int y1 = 40;
		int y2 = 70;
		int sumy1 = 60;

		// index 0 holds the criterion codes, index 1 their labels
		Vector vCOD = (Vector) v.get(0);
		// Read in parallel with vCOD by index, so vDSC needs at least as many entries as vCOD or
		// get(i) throws.
		Vector vDSC = (Vector) v.get(1);

		for (int i = 0; i < vCOD.size(); i++) {

			// A code that is not numeric throws NumberFormatException and stops the whole layout.
			switch (Integer.parseInt(vCOD.get(i).toString())) {
			case 1:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				// The same translated criterion label is passed both as the row heading above and
				// with the field itself.
				add(x + 10, y2, 100, 20, fld_Date, lng(vDSC.get(i).toString()));

				break;
			case 2:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 40, 20, fld_Year, lng(vDSC.get(i).toString()));

				break;
			case 3:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 130, 20, fld_Flow, lng(vDSC.get(i).toString()));
				break;
			case 4:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				// Two fields on one line: a 30-pixel series field at x + 10, then the number field
				// starting at x + 50.
				add(x + 10, y2, 30, 20, fld_SerRegDua, lng(vDSC.get(i).toString()));
				add(x + 50, y2, 100, 20, fld_NroRegDua, lng(vDSC.get(i).toString()));

				break;
			case 5:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 450, 20, fld_RefNroDua, lng(vDSC.get(i).toString()));

				break;
			case 6:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 100, 20, fld_DatBeg, lng(vDSC.get(i).toString()));
				add(x + 120, y2, 100, 20, fld_DatEnd, lng(vDSC.get(i).toString()));

				break;
			case 7:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 80, 20, fld_CuoCod, lng(vDSC.get(i).toString()));
				add(x + 100, y2, 400, 20, fld_CuoNam, lng(vDSC.get(i).toString()));
				// The "All" checkbox sits at x + 520, to the right of the 400-pixel name field
				// that ends at x + 500.
				add(x + 520, y2, 80, 20, fld_AllCuo, lng("All"));
				break;
			case 8:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 40, 20, fld_CtyCod, lng(vDSC.get(i).toString()));
				add(x + 60, y2, 450, 20, fld_CtyNam, lng(vDSC.get(i).toString()));
				break;
			case 9:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_CmpCod, lng(vDSC.get(i).toString()));
				add(x + 220, y2, 450, 20, fld_CompNam, lng(vDSC.get(i).toString()));
				break;
			case 10:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 30, 20, fld_Month, lng(vDSC.get(i).toString()));
				break;
			case 11:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 40, 20, fld_ManYearReg, lng(vDSC.get(i).toString()));
				// A fixed "/" label between the year and the number field.
				add(x + 60, y2, 10, 20, lng("/"));
				add(x + 80, y2, 60, 20, fld_ManNumberReg, lng(vDSC.get(i).toString()));
				break;
			case 12:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_BL, lng(vDSC.get(i).toString()));
				break;
			case 13:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_NumVoy, lng(vDSC.get(i).toString()));
				break;
			case 14:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_DecCod, lng(vDSC.get(i).toString()));
				add(x + 220, y2, 450, 20, fld_DecNam, lng(vDSC.get(i).toString()));
				break;
			case 15:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_CarCod, lng(vDSC.get(i).toString()));
				add(x + 220, y2, 450, 20, fld_CarNam, lng(vDSC.get(i).toString()));
				break;
			case 16:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 300, 20, fld_BUName, lng(vDSC.get(i).toString()));

				break;

			case 17:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				
				
				add(x + 10, y2, 60, 20, fld_TarCod, lng(vDSC.get(i).toString()));
				add(x + 75, y2, 25, 20, fld_TarPos1, lng(vDSC.get(i).toString()));
				add(x + 105, y2, 30, 20, fld_TarPos2, lng(vDSC.get(i).toString()));
				// This description field is 29 pixels high rather than 20, matching the memo facet
				// bound to it in the second pass.
				add(x + 140, y2, 522, 29, fld_TarDsc, lng(vDSC.get(i).toString()));
				break;

			case 18:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));

				add(x + 10, y2, 40, 20, fld_First, lng(vDSC.get(i).toString()));
				break;
				
			case 19:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_Wrh_Cod, lng(vDSC.get(i).toString()));
				add(x + 220, y2, 450, 20, fld_Wrh_Nam, lng(vDSC.get(i).toString()));
				break;

			case 20:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 80, 20, fld_Pro_Ext, lng(vDSC.get(i).toString()));
				add(x + 100, y2, 550, 20, fld_Pro_Dsc, lng(vDSC.get(i).toString()));
				break;
			case 21:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));

				add(x + 10, y2, 40, 20, fld_Hs2Cod, lng(vDSC.get(i).toString()));
				add(x + 60, y2, 450, 20, fld_Hs2Nam, lng(vDSC.get(i).toString()));
				add(x + 520, y2, 80, 20, fld_AllHs2, lng("All"));

				break;
			case 22:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_UserLogin, lng(vDSC.get(i).toString()));
				break;

			case 23:
				add(x, y1, 300, 20, lng(vDSC.get(i).toString()));
				add(x + 10, y2, 200, 20, fld_Status, lng(vDSC.get(i).toString()));
				break;

			// Unknown codes place nothing, but y1 and y2 still advance below, so they leave an
			// empty 60-pixel band.
			default:
				break;

			}
			// Runs for every code, including unknown ones, so the final y2 is 70 + 60 × the size
			// of vCOD.
			y1 += sumy1;
			y2 += sumy1;

		}

		// The format checkboxes go on the row where a next criterion's fields would sit. With two
		// codes, y2 ends at 190 and the checkboxes are placed there.
		add(60, y2, 100, 20, Cbx_Pdf, lng("PDF File"));
		add(170, y2, 100, 20, Cbx_Xls, lng("Excel File"));

		add(270, y2, 100, 20, Cbx_Csv, lng("CSV File"));

		// The buttons sit 30 pixels below the checkboxes. Generate fires kernel event 2024 through
		// getButton, while Cancel goes through getButtonCancel, which fires a close event.
		add(225, y2 + 30, 28, 27, button_criteria = getButton(lng("Generate"), "OK_Green", 2024), lng("Generate"));
		add(260, y2 + 30, 28, 27, button_close = getButtonCancel(lng("Cancel"), "Cancel", 2123), lng("Cancel"));

		// The border starts at y = 40 and is y2 + 30 high, so with two codes it spans 40 to 260
		// and encloses the buttons placed at 220.
		addTitledBorder(20, 40, 700, y2 + 30, "");

		// Second pass: binds the fields placed above to their data elements, handling the same
		// codes 1 to 23. Codes without a case bind nothing.
		for (int i = 0; i < vCOD.size(); i++) {

			switch (Integer.parseInt(vCOD.get(i).toString())) {

			case 1:
				addFacetDate(fld_Date, ds("DOC").ds("CRT").de("DAT"), "Date");
				break;
			case 2:
				addFacetText(fld_Year, ds("DOC").ds("CRT").de("YEA"), "N4");
				break;
			case 3:
				// Sets the flow element to 0 and calls changeOriginalContent on it before binding
				// the choice, so the choice is bound to an already-initialised value.
				ds("DOC").ds("CRT").de("FLO").tryToSetContent(0);
				ds("DOC").ds("CRT").de("FLO").changeOriginalContent();
				addFacetChoice(fld_Flow, ds("DOC").ds("CRT").de("FLO"), C_Criteria.choiceflow);
				break;
			case 4:
				addFacetText(fld_SerRegDua, ds("DOC").ds("CRT").de("SER"), "UX1");
				// The format strings such as "UX1" and "N11" are passed to the template unchanged;
				// each one pairs with the field width chosen in the first pass.
				addFacetText(fld_NroRegDua, ds("DOC").ds("CRT").de("REG"), "N11");
				break;
			case 5:
				addFacetText(fld_RefNroDua, ds("DOC").ds("CRT").de("REF"), "UX50");
				break;
			case 6:
				addFacetDate(fld_DatBeg, ds("DOC").ds("CRT").ds("DTE").de("BEG"), "Date");
				addFacetDate(fld_DatEnd, ds("DOC").ds("CRT").ds("DTE").de("END"), "Date");
				break;
			case 7:
				// The code field uses a historize facet with a translated lookup table from the
				// document and a named column. The neighbouring name field is disabled in
				// initRules.
				addFacetHistorize(fld_CuoCod, ds("DOC").ds("CRT").ds("CUO").de("COD"),
						doc.htI18n("UN_CUO_TAB", 0), "CUO_CODNAM");
				addFacetText(fld_CuoNam, ds("DOC").ds("CRT").ds("CUO").de("NAM"), "X35");
				addFacetCheckBox(fld_AllCuo, ds("DOC").ds("CRT").ds("CUO").de("ALL"));
				break;
			case 8:
				addFacetHistorize(fld_CtyCod, ds("DOC").ds("CRT").ds("CTY").de("COD"), doc.htI18n("UN_CTY_TAB", 0),
						"CTY_CODNAM");
				addFacetText(fld_CtyNam, ds("DOC").ds("CRT").ds("CTY").de("NAM"), "X35");
				break;
			case 9:
				addFacetText(fld_CmpCod, ds("DOC").ds("CRT").ds("CMP").de("COD"), "UX17");
				addFacetText(fld_CompNam, ds("DOC").ds("CRT").ds("CMP").de("NAM"), "X35");
				break;
			case 10:
				addFacetText(fld_Month, ds("DOC").ds("CRT").de("MTH"), "N2");
				break;

			case 11:
				addFacetText(fld_ManYearReg, ds("DOC").ds("CRT").ds("MAN").de("YEA"), "N4");
				addFacetText(fld_ManNumberReg, ds("DOC").ds("CRT").ds("MAN").de("NBR"), "N11");
				break;
			case 12:
				addFacetText(fld_BL, ds("DOC").ds("CRT").ds("MAN").de("BL"), "UX17");
				break;
			case 13:
				addFacetText(fld_NumVoy, ds("DOC").ds("CRT").ds("MAN").de("VOY"), "UX17");
				break;
			case 14:
				addFacetText(fld_DecCod, ds("DOC").ds("CRT").ds("DEC").de("COD"), "UX17");
				addFacetText(fld_DecNam, ds("DOC").ds("CRT").ds("DEC").de("NAM"), "X250");
				break;
			case 15:
				// Unlike the other lookup rows, the carrier row takes its table from doc.ht rather
				// than doc.htI18n.
				addFacetHistorize(fld_CarCod, ds("DOC").ds("CRT").ds("CAR").de("COD"), doc.ht("UN_CAR_TAB", 0),
						"CAR_CODNAM");
				addFacetText(fld_CarNam, ds("DOC").ds("CRT").ds("CAR").de("NAM"), "AX35");
				break;
			case 16:
				addFacetText(fld_BUName, ds("DOC").ds("CRT").ds("BU").de("NAM"), "X40");
				break;
			case 17:
				addFacetText(fld_TarCod, ds("DOC").ds("CRT").ds("TAR").de("HSC_COD"), "HS6_Code");
				addFacetText(fld_TarPos1, ds("DOC").ds("CRT").ds("TAR").de("HSC_PR1"), "N2");
				addFacetText(fld_TarPos2, ds("DOC").ds("CRT").ds("TAR").de("HSC_PR2"), "N3");
				// The tariff row binds four parts under DOC.CRT.TAR: code, two position fields and
				// a memo description.
				addFacetMemo(fld_TarDsc, ds("DOC").ds("CRT").ds("TAR").de("HSC_DSC"), "UN90*2*44");
				break;

			case 18:
				addFacetText(fld_First, ds("DOC").ds("CRT").de("FRS"), "N3");

				break;
			case 19:
				addFacetHistorize(fld_Wrh_Cod, ds("DOC").ds("CRT").ds("WHS").de("COD"), doc.htI18n("UN_WHS_TAB", 0),
						"WHS_CODNAM");
				addFacetText(fld_Wrh_Nam, ds("DOC").ds("CRT").ds("WHS").de("NAM"), "X35");
				break;
			case 20:
				addFacetHistorize(fld_Pro_Ext, ds("DOC").ds("CRT").ds("PRC").de("EXT"), doc.htI18n("UN_CP4_TAB", 0),
						"CP4_CODNAM");
				addFacetText(fld_Pro_Dsc, ds("DOC").ds("CRT").ds("PRC").de("DSC"), "X70");

				break;
			case 21:
				addFacetHistorize(fld_Hs2Cod, ds("DOC").ds("CRT").ds("HS2").de("COD"), doc.htI18n("UN_HS2_TAB", 0),
						"HS2_CODNAM");
				addFacetText(fld_Hs2Nam, ds("DOC").ds("CRT").ds("HS2").de("NAM"), "X1000");
				// Like the office row, the HS2 row pairs a lookup, a name field and an "All"
				// checkbox, here bound to HS2.ALL.
				addFacetCheckBox(fld_AllHs2, ds("DOC").ds("CRT").ds("HS2").de("ALL"));
				break;
			case 22:
				addFacetText(fld_UserLogin, ds("DOC").ds("CRT").de("ULO"), "X50");
				break;
			case 23:
				addFacetChoice(fld_Status, ds("DOC").ds("CRT").de("STS"), C_Criteria.decStatuses);
				break;

			}
		}

		// Bound after the loop, so these bindings do not depend on the criterion codes.
		addFacetCheckBox(Cbx_Pdf, ds("CBX").de("PDF"));
		addFacetCheckBox(Cbx_Xls, ds("CBX").de("XLS"));
		addFacetCheckBox(Cbx_Csv, ds("CBX").de("CSV"));
	}

	/**
	 * Returns a KButton whose actionPerformed fires a KernelEvent with the given id on the panel's
	 * document, looked up at click time rather than at creation. The Generate button reaches the
	 * document's handlers this way.
	 */
	public JButton getButton(String tips, String typeButton, int event) {

		JButton button = new KButton(typeButton, lng(tips)) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				VP_Criteria.this.getDocument().fire(new KernelEvent(event));
			}
		};
		return button;
	}

	/**
	 * Returns a KButton that, when clicked, fires a DoCloseEvent on the panel's document, carrying
	 * that same document as its argument.
	 */
	public JButton getButtonCancel(String tips, String typeButton, int event) {

		JButton button = new KButton(typeButton, lng(tips)) {

			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {

				Document dom = VP_Criteria.this.getDocument();
				dom.fire(new DoCloseEvent(dom));

			}
		};
		return button;
	}

	/**
	 * Disables the name and description fields shown next to code or lookup fields. Every field
	 * object exists whether or not its row was placed, so these calls run for rows that are not on
	 * screen too.
	 */
	public void initRules() {
		fld_CuoNam.setEnabled(false);
		fld_CtyNam.setEnabled(false);
		fld_DecNam.setEnabled(false);
		fld_CarNam.setEnabled(false);
		fld_Wrh_Nam.setEnabled(false);
		fld_Pro_Dsc.setEnabled(false);
		fld_CompNam.setEnabled(false);
		fld_TarDsc.setEnabled(false);
		fld_Hs2Nam.setEnabled(false);
	}

	/**
	 * All translations use the "un.asyreport" bundle. Being static, it works both in initFacets
	 * and inside the anonymous button classes.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);

	}

}

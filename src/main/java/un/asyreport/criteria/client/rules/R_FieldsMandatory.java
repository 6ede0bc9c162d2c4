/*
 * Checks that every criterion selected for the report has its fields filled before going on. The
 * first list inside DOC.VEC holds numeric codes, each naming one criterion, and the loop checks
 * them in order. A missing field gets an error under DATA_CHANGED, and a filled one has that
 * category of messages cleared. The loop stops at the first failing code, so only that criterion's
 * error is raised on a pass. If no check failed it fires KernelEvent 2028, which also happens when
 * the code list is empty.
 */
package un.asyreport.criteria.client.rules;

import java.util.Vector;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;

import un.asyreport.criteria.D_Criteria;

public class R_FieldsMandatory extends Rule {

	/**
	 * The criteria document whose DOC.CRT subtree holds every field checked here.
	 */
	private D_Criteria doc;

	public R_FieldsMandatory(D_Criteria doc) {
		this.doc = doc;
	}

	@SuppressWarnings("unchecked")
	public void apply(KernelEvent e) {

		// The content is cast without checks to a list of lists. A null content or an empty outer
		// list makes the get(0) below fail before any field is checked.
		Vector<Vector> v = (Vector<Vector>) doc.ds("DOC").de("VEC").getContent();
		// chk starts true, so an empty code list passes. Codes outside 1 to 21 match no case and
		// leave chk untouched, so they pass too.
		boolean chk = true;

		// COD
		Vector vCOD = v.get(0);
		for (int i = 0; i < vCOD.size(); i++) {
			// Entries are turned to text and parsed, so Integer and numeric String entries both
			// work; any other text throws NumberFormatException.
			switch (Integer.parseInt(vCOD.get(i).toString())) {
			// Data
			case 1:
				// The date only has to be non-null; unlike most cases, an empty string is not
				// tested.
				if (doc.ds("DOC").ds("CRT").de("DAT").getContent() == null) {
					chk = false;
					// setError with DATA_CHANGED ties the message to that category, which is what
					// clearMessages(DATA_CHANGED) removes in the else branch once the field is
					// filled.
					setError(doc.ds("DOC").ds("CRT").de("DAT"), lng("Add date"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("DAT").clearMessages(KernelEventConstants.DATA_CHANGED);
					// Each passing case sets chk back to true, so its value after the loop
					// reflects the last code checked. The break below makes that the same as every
					// visited code passing.
					chk = true;
				}
				break;
			// Year
			case 2:
				// Year, like most cases, fails on null or on an empty content string; whitespace
				// alone counts as filled because nothing is trimmed.
				if (doc.ds("DOC").ds("CRT").de("YEA").getContent() == null || doc.ds("DOC").ds("CRT").de("YEA").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").de("YEA"), lng("Add year"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("YEA").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// FLO
			case 3:
				if (doc.ds("DOC").ds("CRT").de("FLO").getContent() == null || doc.ds("DOC").ds("CRT").de("FLO").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").de("FLO"), lng("Add declaration flow"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("FLO").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// REG i SER
			case 4:
				// Registration needs both REG and SER. If either is missing, one error goes on
				// both fields through getList, and the else branch clears both.
				if (doc.ds("DOC").ds("CRT").de("REG").getContent() == null || doc.ds("DOC").ds("CRT").de("REG").getContentString().equals("")
						|| doc.ds("DOC").ds("CRT").de("SER").getContent() == null || doc.ds("DOC").ds("CRT").de("SER").getContentString().equals("")) {
					chk = false;
					MessageDestination md = getList(new MessageDestination[] { doc.ds("DOC").ds("CRT").de("REG"), doc.ds("DOC").ds("CRT").de("SER") });
					setError(md, lng("Add nbr. reg. declaration"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("REG").clearMessages(KernelEventConstants.DATA_CHANGED);
					doc.ds("DOC").ds("CRT").de("SER").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// REF
			case 5:
				if (doc.ds("DOC").ds("CRT").de("REF").getContent() == null || doc.ds("DOC").ds("CRT").de("REF").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").de("REF"), lng("Add ref. declaration"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("REF").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// DTE
			case 6:
				// Begin and end dates are checked only for null, and both get an error even when
				// just one is missing.
				if (doc.ds("DOC").ds("CRT").ds("DTE").de("BEG").getContent() == null ||
						doc.ds("DOC").ds("CRT").ds("DTE").de("END").getContent() == null) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("DTE").de("BEG"), lng("Add date begin"), KernelEventConstants.DATA_CHANGED);
					setError(doc.ds("DOC").ds("CRT").ds("DTE").de("END"), lng("Add date end"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("DTE").de("BEG").clearMessages(KernelEventConstants.DATA_CHANGED);
					doc.ds("DOC").ds("CRT").ds("DTE").de("END").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// CUO
			case 7:

				// The customs office passes with a non-empty COD or with ALL set. Reaching the
				// inner else means COD is empty, so ALL is true there. Each passing branch clears
				// both fields.
				if (((doc.ds("DOC").ds("CRT").ds("CUO").de("COD").getContent() != null)
						&& !(doc.ds("DOC").ds("CRT").ds("CUO").de("COD").getContentString().equals("")))
						|| doc.ds("DOC").ds("CRT").ds("CUO").de("ALL").getBoolean()) {
					if ((doc.ds("DOC").ds("CRT").ds("CUO").de("COD").getContent() != null)
							&& !(doc.ds("DOC").ds("CRT").ds("CUO").de("COD").getContentString().equals(""))) {
						doc.ds("DOC").ds("CRT").ds("CUO").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
						doc.ds("DOC").ds("CRT").ds("CUO").de("ALL").clearMessages(KernelEventConstants.DATA_CHANGED);
						chk = true;
					} else {
						if (doc.ds("DOC").ds("CRT").ds("CUO").de("ALL").getBoolean()) {
							doc.ds("DOC").ds("CRT").ds("CUO").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
							doc.ds("DOC").ds("CRT").ds("CUO").de("ALL").clearMessages(KernelEventConstants.DATA_CHANGED);
							chk = true;
						}
					}
				} else {
					chk = false;
					// With neither COD nor ALL set, the same message goes on both fields, so
					// filling either one can satisfy it.
					setError(doc.ds("DOC").ds("CRT").ds("CUO").de("COD"), lng("Add custom code"), KernelEventConstants.DATA_CHANGED);
					setError(doc.ds("DOC").ds("CRT").ds("CUO").de("ALL"), lng("Add custom code"), KernelEventConstants.DATA_CHANGED);
				}
				break;

			// CTY
			case 8:
				if (doc.ds("DOC").ds("CRT").ds("CTY").de("COD").getContent() == null ||
						doc.ds("DOC").ds("CRT").ds("CTY").de("COD").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("CTY").de("COD"), lng("Add country code"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("CTY").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// CMP
			case 9:
				// The company needs both COD and NAM. NAM is the field R_ChkCmp writes after an
				// active server reply, so this passes only once a name is present beside the code.
				if (doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContent() == null || doc.ds("DOC").ds("CRT").ds("CMP").de("COD").getContentString().equals("")
						|| doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").getContent() == null || doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").getContentString().equals(
								"")) {
					chk = false;
					MessageDestination md = getList(new MessageDestination[] { doc.ds("DOC").ds("CRT").ds("CMP").de("COD"), doc.ds("DOC").ds("CRT").ds("CMP").de(
							"NAM") });
					setError(md, lng("Add company code"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("CMP").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					doc.ds("DOC").ds("CRT").ds("CMP").de("NAM").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// MTH
			case 10:
				if (doc.ds("DOC").ds("CRT").de("MTH").getContent() == null || doc.ds("DOC").ds("CRT").de("MTH").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").de("MTH"), lng("Add month"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("MTH").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// MAN
			case 11:
				// Manifest year and number are checked only for null, and both errors are set
				// together when either is missing.
				if (doc.ds("DOC").ds("CRT").ds("MAN").de("YEA").getContent() == null || doc.ds("DOC").ds("CRT").ds("MAN").de("NBR").getContent() == null) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("MAN").de("YEA"), lng("Add registration year manifest"), KernelEventConstants.DATA_CHANGED);
					setError(doc.ds("DOC").ds("CRT").ds("MAN").de("NBR"), lng("Add registration number manifest"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("MAN").de("YEA").clearMessages(KernelEventConstants.DATA_CHANGED);
					doc.ds("DOC").ds("CRT").ds("MAN").de("NBR").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// MAN.BL
			case 12:
				if (doc.ds("DOC").ds("CRT").ds("MAN").de("BL").getContent() == null || doc.ds("DOC").ds("CRT").ds("MAN").de("BL").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("MAN").de("BL"), lng("Add BL reference"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("MAN").de("BL").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// MAN.VOY
			case 13:
				if (doc.ds("DOC").ds("CRT").ds("MAN").de("VOY").getContent() == null || doc.ds("DOC").ds("CRT").ds("MAN").de("VOY").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("MAN").de("VOY"), lng("Add Voyage nbr."), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("MAN").de("VOY").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// DEC
			case 14:
				// The declarant needs both COD and NAM. NAM is the field R_ChkDec fills when the
				// server reports the declarant active.
				if (doc.ds("DOC").ds("CRT").ds("DEC").de("COD").getContent() == null || doc.ds("DOC").ds("CRT").ds("DEC").de("COD").getContentString().equals(
						"")
						|| doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").getContent() == null || doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").getContentString().equals(
								"")) {
					chk = false;
					MessageDestination md = getList(new MessageDestination[] { doc.ds("DOC").ds("CRT").ds("DEC").de("COD"), doc.ds("DOC").ds("CRT").ds("DEC").de(
							"NAM") });
					setError(md, lng("Add declarant"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("DEC").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					doc.ds("DOC").ds("CRT").ds("DEC").de("NAM").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// CAR
			case 15:
				if (doc.ds("DOC").ds("CRT").ds("CAR").de("COD").getContent() == null || doc.ds("DOC").ds("CRT").ds("CAR").de("COD").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("CAR").de("COD"), lng("Add carrier"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("CAR").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// BU
			case 16:
				// The business unit is checked by its NAM field rather than by a code.
				if (doc.ds("DOC").ds("CRT").ds("BU").de("NAM").getContent() == null || doc.ds("DOC").ds("CRT").ds("BU").de("NAM").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("BU").de("NAM"), lng("Add Bussines Unit"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("BU").de("NAM").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// TAR
			case 17:
				if (doc.ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").getContent() == null || doc.ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").getContentString().equals(
						"")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("TAR").de("HSC_COD"), lng("Add tariff position"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("TAR").de("HSC_COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;
			// FRS
			case 18:
				if (doc.ds("DOC").ds("CRT").de("FRS").getContent() == null || doc.ds("DOC").ds("CRT").de("FRS").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").de("FRS"), lng("Add the first n"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").de("FRS").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// WARESHOUSE
			case 19:
				if (doc.ds("DOC").ds("CRT").ds("WHS").de("COD").getContent() == null || doc.ds("DOC").ds("CRT").ds("WHS").de("COD").getContentString().equals(
						"")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("WHS").de("COD"), lng("Add warehouse"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("WHS").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// PRC
			case 20:
				if (doc.ds("DOC").ds("CRT").ds("PRC").de("EXT").getContent() == null || doc.ds("DOC").ds("CRT").ds("PRC").de("EXT").getContentString().equals("")) {
					chk = false;
					setError(doc.ds("DOC").ds("CRT").ds("PRC").de("EXT"), lng("Add extended procedure"), KernelEventConstants.DATA_CHANGED);
				} else {
					doc.ds("DOC").ds("CRT").ds("PRC").de("EXT").clearMessages(KernelEventConstants.DATA_CHANGED);
					chk = true;
				}
				break;

			// CHAPTER
			case 21:

				// The chapter follows the customs office pattern on HS2: a non-empty COD or a set
				// ALL passes, and both fields share the error when neither holds.
				if (((doc.ds("DOC").ds("CRT").ds("HS2").de("COD").getContent() != null)
						&& !(doc.ds("DOC").ds("CRT").ds("HS2").de("COD").getContentString().equals("")))
						|| doc.ds("DOC").ds("CRT").ds("HS2").de("ALL").getBoolean()) {

					if ((doc.ds("DOC").ds("CRT").ds("HS2").de("COD").getContent() != null)
							&& !(doc.ds("DOC").ds("CRT").ds("HS2").de("COD").getContentString().equals(""))) {
						doc.ds("DOC").ds("CRT").ds("HS2").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
						doc.ds("DOC").ds("CRT").ds("HS2").de("ALL").clearMessages(KernelEventConstants.DATA_CHANGED);
						chk = true;
					} else {

						if (doc.ds("DOC").ds("CRT").ds("HS2").de("ALL").getBoolean()) {
							doc.ds("DOC").ds("CRT").ds("HS2").de("COD").clearMessages(KernelEventConstants.DATA_CHANGED);
							doc.ds("DOC").ds("CRT").ds("HS2").de("ALL").clearMessages(KernelEventConstants.DATA_CHANGED);
							chk = true;
						}
					}
				} else {
					chk = false;

					setError(doc.ds("DOC").ds("CRT").ds("HS2").de("COD"), lng("Add chapter code"), KernelEventConstants.DATA_CHANGED);
					setError(doc.ds("DOC").ds("CRT").ds("HS2").de("ALL"), lng("Add chapter code"), KernelEventConstants.DATA_CHANGED);
				}
				break;
			}
			// Breaking here leaves later codes unchecked, so their old messages stay until a later
			// pass reaches them. For codes [5, 2] with REF empty, the loop stops at 5 and YEA is
			// never looked at.
			if (!chk)
				break;
		}

		// chk is true here only if no visited case failed. For codes [2, 5] with YEA filled and
		// REF empty, chk ends false and event 2028 is not fired.
		if (chk) {
			doc.fire(new KernelEvent(2028));
		}
	}

	/**
	 * Builds an internationalised message for the given key under un.asyreport through
	 * IntlObj.createMessage.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyreport", property);
	}
}

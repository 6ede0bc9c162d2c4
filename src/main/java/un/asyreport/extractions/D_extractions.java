package un.asyreport.extractions;

import so.kernel.core.KDocument;

/**
 * BI extraction: the chosen report (RPT), its parameters (FORM, built from the report's parameters), the row limit
 * (LMT), the category and report choices of the page (TMP) and the user (USR).
 */
public class D_extractions extends KDocument {

	public D_extractions() {
		declare("LMT");
		seg("RPT").declare("NAM", "ARN", "ARS", "GRP", "CAT");
		seg("TMP").declare("CAT", "NAM");
		seg("USR").declare("NAM");
		seg("FORM");
	}

}

package un.asyreport.criteria;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Criteria of a report to print: the report (DOC.COD, DOC.NAM) with its criteria (DOC.VEC: codes and labels),
 * the value of each criterion under DOC.CRT, the output formats (CBX) and the working date (WDE).
 */
public class D_Criteria extends KDocument {

	public D_Criteria() {
		declare("WDE");
		seg("DOC").declare("COD", "NAM", "VEC");
		DataSet crt = ds("DOC").seg("CRT").declare("DAT", "YEA", "FLO", "SER", "REG", "REF", "MTH", "FRS", "ULO", "STS");
		crt.seg("DTE").declare("BEG", "END");
		crt.seg("CUO").declare("COD", "NAM", "ALL");
		crt.seg("CTY").declare("COD", "NAM");
		crt.seg("CMP").declare("COD", "NAM");
		crt.seg("MAN").declare("YEA", "NBR", "BL", "VOY");
		crt.seg("DEC").declare("COD", "NAM");
		crt.seg("CAR").declare("COD", "NAM");
		crt.seg("BU").declare("NAM");
		crt.seg("TAR").declare("HSC_COD", "HSC_PR1", "HSC_PR2", "HSC_DSC");
		crt.seg("WHS").declare("COD", "NAM");
		crt.seg("PRC").declare("EXT", "DSC");
		crt.seg("HS2").declare("COD", "NAM", "ALL");
		seg("CBX").declare("PDF", "XLS", "CSV");
	}

}

package un.kernel.client;

import java.text.DecimalFormat;
import java.text.Format;

import so.swing.i18n.format.DateFormatProxy;

/**
 * Stand-in for the framework's named formats. A numeric pattern is a DecimalFormat pattern written with "@" as
 * its mark, blanks and doubled dots ("@#, ###..##" is "#,###.##"); the date format "Date" is dd/MM/yyyy, any
 * other date pattern a SimpleDateFormat pattern.
 */
public class FormatDictionary {

	private static final FormatDictionary INSTANCE = new FormatDictionary();

	public static FormatDictionary getInstance() {
		return INSTANCE;
	}

	public Format getNumericFormat(String pattern) {
		return new DecimalFormat(pattern.replace("@", "").replace(" ", "").replace("..", "."));
	}

	public Object getDateFormat(String pattern) {
		return new DateFormatProxy("Date".equals(pattern) ? "dd/MM/yyyy" : pattern);
	}
}

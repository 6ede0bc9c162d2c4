package so.swing.i18n.format;

import java.text.Format;
import java.text.SimpleDateFormat;

/** Stand-in for the framework's holder of a date format. */
public class DateFormatProxy {

	private final String pattern;

	public DateFormatProxy(String pattern) {
		this.pattern = pattern;
	}

	public Format getDateFormat() {
		return new SimpleDateFormat(pattern);
	}
}

package so.kernel.client.elf;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Stand-in for the framework's field formats: "Date" or a date pattern (dd/MM/yyyy) gives a Date, "INT" an Integer;
 * otherwise letters then a length: N alone digits only, U upper case, anything else any character ("N4", "UX50").
 */
public class FieldFormat {

	private static final Pattern SPEC = Pattern.compile("([A-Z]*)(\\d+)");

	private final String datePattern;

	private final boolean integer;

	private final boolean upper;

	private final boolean digits;

	private final int length;

	private FieldFormat(String datePattern, boolean integer, boolean upper, boolean digits, int length) {
		this.datePattern = datePattern;
		this.integer = integer;
		this.upper = upper;
		this.digits = digits;
		this.length = length;
	}

	public static FieldFormat of(String spec) {
		if ("Date".equals(spec) || (spec != null && spec.contains("yy"))) {
			return new FieldFormat("Date".equals(spec) ? "dd/MM/yyyy" : spec, false, false, false, 0);
		}
		if ("INT".equals(spec)) {
			return new FieldFormat(null, true, false, true, 9);
		}
		Matcher m = SPEC.matcher(spec == null ? "" : spec);
		if (!m.lookingAt()) {
			return new FieldFormat(null, false, false, false, 0);
		}
		return new FieldFormat(null, false, m.group(1).contains("U"), m.group(1).equals("N"), Integer.parseInt(m.group(2)));
	}

	/** The content for a text: null for an empty one. */
	public Object parse(String text) throws ParseException {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		if (datePattern != null) {
			SimpleDateFormat f = new SimpleDateFormat(datePattern);
			f.setLenient(false);
			return f.parse(text.trim());
		}
		return integer ? Integer.valueOf(text.trim()) : text;
	}

	public String format(Object content) {
		if (content == null) {
			return "";
		}
		return content instanceof Date && datePattern != null ? new SimpleDateFormat(datePattern).format(content) : content.toString();
	}

	/** Why the text does not fit the format, or null when it does; a digits format requires a value. */
	public String check(String text) {
		String t = text == null ? "" : text.trim();
		if (digits && !t.matches("\\d+")) {
			return "digits are required";
		}
		if (length > 0 && t.length() > length) {
			return "at most " + length + " characters";
		}
		try {
			parse(t);
			return null;
		} catch (ParseException | NumberFormatException e) {
			return "expected " + datePattern;
		}
	}

	/** Keeps typing within the format: upper case, digits only, the length. */
	public DocumentFilter filter() {
		return new DocumentFilter() {
			@Override
			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
				replace(fb, offset, 0, text, attr);
			}

			@Override
			public void replace(FilterBypass fb, int offset, int removed, String text, AttributeSet attrs) throws BadLocationException {
				String t = text == null ? "" : upper ? text.toUpperCase() : text;
				if (digits && !t.matches("\\d*")) {
					return;
				}
				if (length > 0 && fb.getDocument().getLength() - removed + t.length() > length) {
					return;
				}
				fb.replace(offset, removed, t, attrs);
			}
		};
	}
}

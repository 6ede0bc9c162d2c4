package un.asyreport.extractions.client;

/**
 * An item of a combo box: the text shown and the value it stands for.
 */
public class JComboItem {

	private final String value;

	private final String text;

	public JComboItem(String value, String text) {
		this.value = value;
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return text;
	}

}

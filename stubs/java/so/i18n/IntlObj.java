package so.i18n;

/** Stand-in for the framework's translations: this host has one language, the texts as written. */
public class IntlObj {

	public static String createMessage(String bundle, String key) {
		return key;
	}
}

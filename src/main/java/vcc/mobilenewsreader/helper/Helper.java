/*
 * Treats null and whitespace-only text, such as "  ", as empty.
 */
package vcc.mobilenewsreader.helper;

/**
 * Small string checks.
 */
public class Helper {

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}
}

package be.velledex.actionbarcore.util;

/**
 * Checks whether text holds a number
 */
public class NumberUtil {

	/**
	 * Does the text hold a whole number that fits an int
	 * 
	 * @param text
	 *            Text, may be null
	 * @return Integer.parseInt accepts it
	 */
	public static boolean isInteger(String text) {
		try {
			// Null throws NumberFormatException and so gives false. A leading sign is accepted,
			// but spaces are not.
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Does the text hold a whole number that fits a long
	 * 
	 * @param text
	 *            Text, may be null
	 * @return Long.parseLong accepts it
	 */
	public static boolean isNumeric(String text) {
		try {
			// "2147483648" is numeric here but not an integer.
			Long.parseLong(text);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Same as {@link #isNumeric(String)}
	 * 
	 * @param text
	 *            Text, may be null
	 * @return Whole number
	 */
	public static boolean isNumber(String text) {
		return isNumeric(text);
	}

	/**
	 * Does the text hold a decimal number
	 * 
	 * @param text
	 *            Text, may be null
	 * @return Double.parseDouble accepts it
	 */
	public static boolean isDouble(String text) {
		// Double.parseDouble throws a NullPointerException on null, not NumberFormatException. It
		// also accepts "NaN", "1e3" and surrounding spaces.
		if (text == null) {
			return false;
		}
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}
}

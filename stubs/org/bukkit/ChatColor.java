// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Chat colours and formats, written in text as the section sign followed by a code character
 */
public enum ChatColor {
	BLACK('0', true), DARK_BLUE('1', true), DARK_GREEN('2', true), DARK_AQUA('3', true), DARK_RED('4', true),
	DARK_PURPLE('5', true), GOLD('6', true), GRAY('7', true), DARK_GRAY('8', true), BLUE('9', true),
	GREEN('a', true), AQUA('b', true), RED('c', true), LIGHT_PURPLE('d', true), YELLOW('e', true),
	WHITE('f', true), MAGIC('k', false), BOLD('l', false), STRIKETHROUGH('m', false), UNDERLINE('n', false),
	ITALIC('o', false), RESET('r', false);

	/** The character that starts a colour code. */
	public static final char COLOR_CHAR = '\u00A7';
	private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");
	private static final Map<Character, ChatColor> BY_CHAR = new HashMap<Character, ChatColor>();

	static {
		for (ChatColor color : values()) {
			BY_CHAR.put(color.code, color);
		}
	}

	private final char code;
	private final boolean color;

	private ChatColor(char code, boolean color) {
		this.code = code;
		this.color = color;
	}

	/**
	 * Get the code character
	 * 
	 * @return Code character, such as 'a' for GREEN
	 */
	public char getChar() {
		return code;
	}

	/**
	 * Is this a colour rather than a format
	 * 
	 * @return Colour
	 */
	public boolean isColor() {
		return color;
	}

	/**
	 * The code as it is written in text
	 * 
	 * @return Section sign and code character
	 */
	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	/**
	 * Get a colour by its code character
	 * 
	 * @param code
	 *            Code character, either case
	 * @return Colour, or null
	 */
	public static ChatColor getByChar(char code) {
		return BY_CHAR.get(Character.toLowerCase(code));
	}

	/**
	 * Remove every colour code
	 * 
	 * @param input
	 *            Text, may be null
	 * @return Text without colour codes
	 */
	public static String stripColor(String input) {
		if (input == null) {
			return null;
		}
		return STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
	}

	/**
	 * Turn colour codes written with another character into real colour codes
	 * 
	 * @param altColorChar
	 *            Character used instead of the section sign, such as '&amp;'
	 * @param textToTranslate
	 *            Text
	 * @return Translated text
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	/**
	 * Get the colour and formats in effect at the end of a text
	 * 
	 * @param input
	 *            Text
	 * @return The last colour followed by the formats after it
	 */
	public static String getLastColors(String input) {
		String result = "";
		int length = input.length();
		for (int index = length - 1; index > -1; index--) {
			if (input.charAt(index) == COLOR_CHAR && index < length - 1) {
				ChatColor color = getByChar(input.charAt(index + 1));
				if (color != null) {
					result = color.toString() + result;
					if (color.isColor() || color == RESET) {
						break;
					}
				}
			}
		}
		return result;
	}
}

package be.velledex.actionbarcore.util.color;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;

/**
 * Colour codes in text: '&amp;' codes, hex colours and stripping
 */
public class ColorUtil {
	/** "&amp;#rrggbb", the hex colour form written in configuration text. */
	private static final Pattern HEX_PATTERN = Pattern.compile("&#([0-9a-fA-F]{6})");

	/**
	 * Translate '&amp;' colour codes, and "&amp;#rrggbb" into the hex colour form
	 * ("§x§r§r§g§g§b§b") that the effects write
	 * 
	 * @param text
	 *            Text with '&amp;' codes
	 * @return Coloured text
	 */
	public static String colorize(String text) {
		if (text == null) {
			return null;
		}
		// "&#ff0000" becomes "§x§f§f§0§0§0§0" first; the remaining '&' codes are translated
		// afterwards.
		Matcher matcher = HEX_PATTERN.matcher(text);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			// Quoted so appendReplacement takes the colour text literally.
			matcher.appendReplacement(buffer,
					Matcher.quoteReplacement(net.md_5.bungee.api.ChatColor.of("#" + matcher.group(1)).toString()));
		}
		matcher.appendTail(buffer);
		return ChatColor.translateAlternateColorCodes('&', buffer.toString());
	}

	/**
	 * Same as {@link #colorize(String)}
	 * 
	 * @param text
	 *            Text with '&amp;' codes
	 * @return Coloured text
	 */
	public static String translateColors(String text) {
		return colorize(text);
	}

	/**
	 * Remove all colour codes, '&amp;' codes as well as translated ones
	 * 
	 * @param text
	 *            Text
	 * @return Text without colours
	 */
	public static String stripColors(String text) {
		if (text == null) {
			return null;
		}
		// Colouring first lets stripColor remove '&' codes and hex colours too, since it only
		// knows their translated form.
		return ChatColor.stripColor(colorize(text));
	}

	/**
	 * Same as {@link #stripColors(String)}
	 * 
	 * @param text
	 *            Text
	 * @return Text without colours
	 */
	public static String stripColor(String text) {
		return stripColors(text);
	}

	/**
	 * Get the last colour of a coloured text
	 * 
	 * @param text
	 *            Coloured text
	 * @return The last colour (not format) code, or RESET when there is none
	 */
	public static ChatColor getLastColor(String text) {
		// Starts one before the end, because a code needs a following character. Format codes such
		// as bold are passed over. Null text throws a NullPointerException.
		for (int i = text.length() - 2; i >= 0; i--) {
			if (text.charAt(i) == ChatColor.COLOR_CHAR) {
				ChatColor color = ChatColor.getByChar(text.charAt(i + 1));
				if (color != null && color.isColor()) {
					return color;
				}
			}
		}
		return ChatColor.RESET;
	}
}

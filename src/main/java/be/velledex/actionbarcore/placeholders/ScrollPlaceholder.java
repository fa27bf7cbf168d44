/*
 * Builds a plain scrolling animation for text with legacy color codes. The text is padded to the
 * width, and the window is narrowed by two characters. The frames are built in stages: the lead-in
 * gap in single mode, sliding over the text, trailing spaces growing, wrapping back to the start
 * and, when not in single mode, the lead-in at the end. A final pass drops frames that begin with
 * a color code, carries that color onto the following frames and cuts the frame count by the
 * number of color codes in the text.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * <p>
 * <b>Scroll placeholder</b>
 * </p>
 * <i>Scroll the text using animation</i>
 * 
 *
 */
public class ScrollPlaceholder extends Effect {
	public ScrollPlaceholder() {
		super("scroll");
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		int i = 0;
		int k = 0;
		ChatColor color = ChatColor.RESET;

		// Width and spacing default to 16; non-integer arguments keep the defaults.
		int width = 16;
		int spacing = 16;
		boolean onlyLastSpaces = false;
		if (args.containsKey("width") && NumberUtil.isInteger(args.get("width"))) {
			width = Integer.parseInt(args.get("width"));
		}
		if (args.containsKey("space") && NumberUtil.isInteger(args.get("space"))) {
			spacing = Integer.parseInt(args.get("space"));
		}
		if (args.containsKey("single")) {
			onlyLastSpaces = Boolean.parseBoolean(args.get("single"));
		}
		if (args.containsKey("minwidth") && NumberUtil.isInteger(args.get("minwidth"))) {
			int minWidth = Integer.parseInt(args.get("minwidth"));
			if (text.length() < minWidth) {
				result.add(text);
				return result;
			}
		}
		List<String> res = new ArrayList<String>();
		String builder = text;
		// Shorter text is padded with spaces up to the width so that the substring bounds below
		// stay in range.
		if (builder.length() < width) {
			StringBuilder startSb = new StringBuilder(builder);
			while (startSb.length() < width) {
				startSb.append(" ");
			}
			builder = startSb.toString();
		}
		// The visible window is two characters narrower than the width and at least 1. For "Hello"
		// with width 16, the text is padded to 16 and the window becomes 14.
		width -= 2;
		if (width < 1) {
			width = 1;
		}
		if (spacing < 0) {
			spacing = 0;
		}

		StringBuilder space = new StringBuilder();
		// In single mode the gap frames come first. The space buffer grows only up to the window
		// width, and each frame shows one less space and one more leading character.
		if (onlyLastSpaces == true) {
			for (i = 0; i < spacing; i++) {
				if (space.length() < width) {
					space.append(" ");
				}
			}
			for (i = 0; i < spacing && i <= space.length(); i++) {
				res.add(space.substring(0, space.length() - i)
						+ builder.substring(0,
								width - Math.min(spacing, width) + i));
			}
		}
		// Color codes are translated only after padding, so every code counts as two characters in
		// the substring positions.
		builder = ChatColor.translateAlternateColorCodes('&', builder);
		// Slides the window one character at a time; with 16 padded characters and a window of 14
		// this gives 2 frames.
		for (i = 0; i < builder.length() - width; i++) {
			res.add(builder.substring(i, i + width));
		}

		// The tail of the text shrinks while trailing spaces are appended, with the space buffer
		// again capped at the window width.
		for (i = 0; i < spacing; i++) {
			res.add(builder.substring(builder.length() - width
					+ Math.min(i, width), builder.length())
					+ space.toString());
			if (space.length() < width) {
				space.append(" ");
			}
		}
		// After the spacing, the start of the text comes back in on the right, one more character
		// per frame.
		for (i = 0; i < width - spacing; i++) {
			res.add(builder.substring(builder.length() - width + spacing + i,
					builder.length())
					+ space.toString()
					+ builder.substring(0, i));
		}
		if (onlyLastSpaces == false) {
			for (i = 0; i < spacing && i <= space.length(); i++) {
				res.add(space.substring(0, space.length() - i)
						+ builder.substring(0,
								width - Math.min(spacing, width) + i));
			}
		}

		// One output frame is dropped per color code in the original text, since frames that start
		// with a code are skipped below.
		int colors = countColorCodes(text);
		for (i = 0; i < res.size() - colors; i++) {
			// lineAt reads index k + 1 modulo the list size, so output starts at the second built
			// frame and wraps around at the end.
			StringBuilder line = lineAt(res, k);
			k++;
			// A frame ending in the color prefix would leave a broken code, so that last character
			// is blanked.
			if (line.charAt(line.length() - 1) == ChatColor.COLOR_CHAR) {
				line.setCharAt(line.length() - 1, ' ');
			}
			// A frame that starts with a recognized color code is replaced by the next frame. Its
			// color is kept for the rest of the frames, and the first character of that next frame
			// is blanked, because it is the leftover code letter.
			if (line.charAt(0) == ChatColor.COLOR_CHAR) {
				ChatColor c = ChatColor.getByChar(line.charAt(1));
				if (c != null) {
					color = c;
					line = lineAt(res, k);
					k++;
					if (line.charAt(0) != ' ') {
						line.setCharAt(0, ' ');
					}
				}
			}
			result.add(color + line.toString());
		}
		return result;
	}

	/**
	 * Counts the color codes in the given text
	 * 
	 * @param text
	 *            The text to check
	 * @return The number of color codes in the text
	 */
	private static int countColorCodes(String text) {
		if (text == null) {
			return 0;
		}
		final int check = text.length() - 1;
		int count = 0;
		// Scans from the end and counts each prefix character tested here when the character after
		// it is a code that ChatColor.getByChar recognizes; the last character is never counted,
		// because it has nothing after it.
		for (int i = check; i > -1; --i) {
			char current = text.charAt(i);
			if ((current == ChatColor.COLOR_CHAR) || (current == 38)) {
				if ((i < check) && (ChatColor.getByChar(text.charAt(i + 1)) != null)) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * Gets a StringBuilder of the frame after the given index, wrapping around
	 * 
	 * @param frames
	 *            The list of frames
	 * @param startIndex
	 *            The index before the frame to get
	 * @return A StringBuilder of the frame
	 */
	private static StringBuilder lineAt(List<String> frames, int startIndex) {
		return new StringBuilder(
				frames.get((startIndex + 1) % frames.size()));
	}
}

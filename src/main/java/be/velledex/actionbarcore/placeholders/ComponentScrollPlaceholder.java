/*
 * Builds the frames of a horizontal scroll that keeps color and style formatting. The argument map
 * sets the window width, the spacing, a single leading-gap mode, a minimum width and a starting
 * offset. The text is padded with spaces and split into legacy components. For each start column,
 * the slice of every component that falls inside the window is copied with that component's color
 * and styles re-applied. Text that runs past the end wraps to the start. The frame list is then
 * rotated by the offset.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;
import be.velledex.actionbarcore.util.color.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * <p>
 * <b>Scroll placeholder</b>
 * </p>
 * <i>Scroll the text with support for formatted text</i>
 * <p>
 * Compared to the normal scrolling effect this keeps the formatting while
 * scrolling and supports an offset.
 * </p>
 * 
 *
 */
public class ComponentScrollPlaceholder extends Effect {
	public ComponentScrollPlaceholder() {
		super("scroll");
		setEnabled(true);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		String newText = text;
		// Width and spacing default to 16 and offset to 0; an argument that NumberUtil does not
		// accept as an integer keeps the default.
		int width = 16;
		if (args.containsKey("width") && NumberUtil.isInteger(args.get("width"))) {
			width = Integer.parseInt(args.get("width"));
		}
		int offset = 0;
		if (args.containsKey("offset") && NumberUtil.isInteger(args.get("offset"))) {
			offset = Integer.parseInt(args.get("offset"));
		}
		int spacing = 16;
		if (args.containsKey("space") && NumberUtil.isInteger(args.get("space"))) {
			spacing = Integer.parseInt(args.get("space"));
		}
		boolean onlyLastSpaces = false;
		if (args.containsKey("single")) {
			onlyLastSpaces = Boolean.parseBoolean(args.get("single"));
		}
		if (args.containsKey("minwidth") && NumberUtil.isInteger(args.get("minwidth"))) {
			int minWidth = Integer.parseInt(args.get("minwidth"));
			// This length counts any raw color codes, so text shorter than minwidth is returned as
			// a single unscrolled frame.
			if (text.length() < minWidth) {
				result.add(text);
				return result;
			}
		}
		newText = ChatColor.translateAlternateColorCodes('&', newText);
		// Padding and frame counts use the visible length without color codes, since codes take no
		// room on screen.
		int noColorLength = ColorUtil.stripColors(newText).length();
		StringBuilder appended = new StringBuilder();
		int finalLength;
		String finalText;
		// In single mode the gap is width spaces placed before the text. Otherwise the text is
		// followed by max(width - length, spacing) spaces. For example, "Hi" with width 16 and
		// spacing 16 gets max(14, 16) = 16 trailing spaces, giving finalLength 18.
		if (onlyLastSpaces) {
			StringBuilder buffer = new StringBuilder();
			for (int j = 0; j < width; j++)
				buffer.append(' ');
			finalLength = noColorLength + width;
			buffer.append(newText);
			finalText = buffer.toString();
		} else {
			appended = new StringBuilder(newText);
			for (int j = 0; j < Math.max(width - noColorLength, spacing); j++) {
				appended.append(' ');
			}
			finalLength = noColorLength + Math.max(width - noColorLength, spacing);

			finalText = appended.toString();
		}
		BaseComponent[] components = TextComponent.fromLegacyText(finalText);

		// An offset outside 0..max(width, finalLength) is reset to 0.
		if (offset < 0 || offset > Math.max(width, finalLength)) {
			offset = 0;
		}
		// Do for every position
		for (int i = 0; i < Math.max(width, finalLength); i++) {
			StringBuilder frameText = new StringBuilder();
			StringBuilder endText = new StringBuilder();
			// diff is the total plain length of the components already passed, which is the column
			// at which the current component starts in the padded text.
			int diff = 0;
			for (BaseComponent c : components) {
				String content = c.toPlainText();

				// The window covers columns i to i + width. Relative to this component that is
				// from i - diff, clamped to 0, up to width - diff + i, capped at the content
				// length.
				if ((i - diff) < (width - diff + i) && ((i - diff) < (content.length()))) {
					// Part of this component is visible in the frame
					frameText.append(c.getColor());
					if (c.isBold()) {
						frameText.append(ChatColor.BOLD);
					}
					if (c.isObfuscated()) {
						frameText.append(ChatColor.MAGIC);
					}
					if (c.isItalic()) {
						frameText.append(ChatColor.ITALIC);
					}
					if (c.isUnderlined()) {
						frameText.append(ChatColor.UNDERLINE);
					}
					if (c.isStrikethrough()) {
						frameText.append(ChatColor.STRIKETHROUGH);
					}
					frameText.append(content, Math.max(0, i - diff),
							Math.min(width - diff + i, content.length()));

				}
				// When the window reaches past finalLength, the leading part of the component is
				// appended after the main slice, so the scroll wraps around to the start.
				if ((finalLength - i + diff - width) < 0) {
					endText.append(c.getColor());
					if (c.isBold()) {
						endText.append(ChatColor.BOLD);
					}
					if (c.isObfuscated()) {
						endText.append(ChatColor.MAGIC);
					}
					if (c.isItalic()) {
						endText.append(ChatColor.ITALIC);
					}
					if (c.isUnderlined()) {
						endText.append(ChatColor.UNDERLINE);
					}
					if (c.isStrikethrough()) {
						endText.append(ChatColor.STRIKETHROUGH);
					}
					endText.append(content, 0,
							Math.min(width - (finalLength - i + diff), content.length()));
				}
				diff += content.length();

				// Once the components passed reach the window's right edge, the later components
				// cannot appear in this frame.
				if (width - diff + i <= 0) {
					break;
				}
			}
			frameText.append(endText.toString());
			result.add(frameText.toString());
		}
		List<String> newFrames = new ArrayList<String>();
		// Rotates the frames so playback starts at the offset: with offset 3 the order is frames 3
		// to the end, then frames 0 to 2.
		for (int i = offset; i < result.size(); i++) {
			newFrames.add(result.get(i));
		}
		for (int i = 0; i < offset; i++) {
			newFrames.add(result.get(i));
		}
		result = newFrames;
		return result;
	}
}

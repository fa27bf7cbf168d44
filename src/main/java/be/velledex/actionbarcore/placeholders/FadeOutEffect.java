/*
 * Reverses the middle-out reveal: it starts from the whole text, stripped of color codes but led
 * by its last active colors, and drops one character from each end per frame.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

import be.velledex.actionbarcore.util.color.ColorUtil;

public class FadeOutEffect extends Effect {
	public FadeOutEffect() {
		super("fadeout");
		super.setEnabled(true);
		super.setUsesParentText(false);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		text = ColorUtil.translateColors(text);
		String lastColors = ChatColor.getLastColors(text);
		text = ChatColor.stripColor(text);
		int startIndex;
		int endIndex;
		// endIndex starts at the text length for both parities, so "abcd" gives "abcd" then "bc",
		// and "abc" gives "abc" then "b".
		if (text.length() % 2 == 0) {
			startIndex = text.length() / 2 - 1;
			endIndex = 2 * startIndex + 2;
		} else {
			startIndex = (text.length() - 1) / 2;
			endIndex = 2 * startIndex + 1;
		}
		for (int i = 0; i <= startIndex; i++) {
			result.add(lastColors + text.substring(i, endIndex));
			endIndex--;
		}

		return result;
	}
}

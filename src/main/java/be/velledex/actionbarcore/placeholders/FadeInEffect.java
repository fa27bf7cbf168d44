/*
 * Reveals the text from its middle outward, one more character on each side per frame, after
 * stripping its color codes and putting the last active ones back in front of every frame.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

import be.velledex.actionbarcore.util.color.ColorUtil;

public class FadeInEffect extends Effect {
	public FadeInEffect() {
		super("fadein");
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
		// An even length starts from the middle two characters, an odd one from the single middle
		// one: "abcd" gives "bc" then "abcd", and "abc" gives "b" then "abc".
		if (text.length() % 2 == 0) {
			startIndex = text.length() / 2 - 1;
			endIndex = startIndex + 2;
		} else {
			startIndex = (text.length() - 1) / 2;
			endIndex = startIndex + 1;
		}
		for (int i = startIndex; i >= 0; i--) {
			result.add(lastColors + text.substring(i, endIndex));
			endIndex++;
		}

		return result;
	}
}

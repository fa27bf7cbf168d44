/*
 * Yields one frame holding only the color and format codes still in effect at the end of the inner
 * text, as ChatColor.getLastColors finds them, with the text itself dropped.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

public class LastColorsEffect extends Effect {
	public LastColorsEffect() {
		super("colors");
		super.setDescription("Gives you just the colors in the string inside");
		super.addExample("<colors>Hello &2World!</colors>","This will return green");
		super.setEnabled(false);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		result.add(ChatColor.getLastColors(text));

		return result;
	}
}

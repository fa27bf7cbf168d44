/*
 * Puts one color code in front of the inner text, from the hex attribute through ChatColor.of or a
 * reset when it is absent, giving a single frame.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

public class HexColorEffect extends Effect {
	public HexColorEffect() {
		super("color");
		super.setDescription("Color the text inside");
		super.setEnabled(true);
		super.setUsesParentText(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		ChatColor color = ChatColor.RESET;
		if (attributes.containsKey("hex")) {
			color = ChatColor.of(attributes.get("hex"));
		}
		result.add(color + text);
		return result;
	}
}

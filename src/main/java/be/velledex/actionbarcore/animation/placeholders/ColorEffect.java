package be.velledex.actionbarcore.animation.placeholders;

import be.velledex.actionbarcore.placeholders.AnimationPart;
import be.velledex.actionbarcore.placeholders.Effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

/**
 * Colour the text inside with a named colour, a colour code or a hex colour
 */
public class ColorEffect extends Effect {
	public ColorEffect() {
		super("chatcolor");
		super.setDescription("Color the text inside with a color name or code");
		super.addExample("<chatcolor color=red>Hello</chatcolor>", "Hello in red");
		super.setEnabled(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		ChatColor color = null;
		if (attributes.containsKey("color")) {
			String value = attributes.get("color");
			try {
				// One character is a colour code such as "c", longer values a name or "#rrggbb"
				color = value.length() == 1 ? ChatColor.getByChar(value.charAt(0)) : ChatColor.of(value);
			} catch (IllegalArgumentException ex) {
				// Unknown colour: the text stays as it is
			}
		}
		// There is always one frame. An unknown single character gives null from getByChar, and
		// then the text is returned as given, the same as with no colour.
		result.add(color == null ? text : color + text);
		return result;
	}
}

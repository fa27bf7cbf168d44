/*
 * Resolves a placeholder named by the tag's inner text through PlaceholderManager, for the player
 * stored on the animation. Without such a player the text is returned as is.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.PlaceholderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

/**
 * 
 * <p>
 * <b>Nested placeholder support</b>
 * </p>
 * <i>This will allow nested placeholders for other placeholders plugins</i>
 * 
 *
 */
public class NestedPlaceholder extends Effect {

	public NestedPlaceholder() {
		super("placeholder");
		setEnabled(false);
		setUsesParentText(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		// The player comes from the "player" property of the animation that owns the frame.
		Player player = (Player) frame.getSource().getProperty("player");
		if (player == null) {
			result.add(text);
			return result;
		}
		// The text is wrapped in braces so that "name" is looked up as "{name}".
		String placeholder = "{" + text + "}";
		result.add(PlaceholderManager.getInstance()
				.getPlaceholderResult(placeholder, player));
		return result;
	}

}

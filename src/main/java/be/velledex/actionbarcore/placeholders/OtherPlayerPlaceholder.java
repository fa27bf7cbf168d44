/*
 * Replaces placeholders in the tag's text with the values they have for another player, named by
 * the "player" argument. It asks PlaceholderManager for a map from each placeholder found in the
 * text to its value for that player. Each key is then replaced by its value. Problems are reported
 * as a single red error frame.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.PlaceholderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * <p>
 * <b>Other player effect</b>
 * </p>
 * <p>
 * <i>Replace the text by placeholders of another player<i>
 * </p>
 * 
 *
 */
public class OtherPlayerPlaceholder extends Effect {
	public OtherPlayerPlaceholder() {
		super("otherplayer");
		setUsesParentText(true);
		setEnabled(false);
	}

	@Override
	public List<String> apply(final String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		OfflinePlayer player = null;
		if (args.containsKey("player")) {
			// The player is looked up by name with Bukkit.getOfflinePlayer; a missing argument
			// returns an error frame at once.
			player = Bukkit.getOfflinePlayer(args.get("player"));
		} else {
			result.add("&cERR: No player arg");
			return result;
		}
		if (player == null) {
			result.add("&cERR: Invalid player");
			return result;
		}
		TreeMap<String, String> placeholders = new TreeMap<String, String>();
		// The returned map replaces the empty one passed in and holds placeholder keys mapped to
		// their resolved values.
		placeholders = PlaceholderManager.getInstance()
				.resolvePlaceholdersForPlayer(placeholders, text, player);
		String newText = text;
		// The TreeMap is iterated in key order, and every occurrence of a key is replaced by its
		// value.
		for (String key : placeholders.keySet()) {
			String value = placeholders.get(key);
			newText = newText.replace(key, value);
		}
		result.add(newText);
		return result;
	}
}

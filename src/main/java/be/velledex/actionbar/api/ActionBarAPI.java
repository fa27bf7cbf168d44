/*
 * Static helpers that let other code look up action bar groups and change a player's action bar
 * state. Group lookups scan the plugin instance's group list in order and return the first match,
 * so list order decides which group wins when several fit. Per-player methods fetch PlayerData
 * from the PlayerManager singleton and return quietly when either is absent. Overrides are read,
 * edited and written back through setOverride. Messages go through the player's permission group,
 * or fall back to a plain chat message with placeholders resolved when no group applies.
 */
package be.velledex.actionbar.api;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.ActionBarGroup;
import be.velledex.actionbar.user.PlayerData;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.util.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.entity.Player;

/**
 * General API class
 */
public class ActionBarAPI {

	/**
	 * Get the action bar group by name
	 */
	public static ActionBarGroup getActionBarGroupByName(String name) {
		// Linear scan over the plugin's groups; the name test ignores case, so "VIP" finds a group
		// named "vip".
		for (ActionBarGroup ab : ((ActionBar) BasePlugin.getInstance())
				.getActionbarGroups()) {
			if (ab.getGroupName().equalsIgnoreCase(name)) {
				return ab;
			}
		}
		return null;
	}

	/**
	 * Return ActionBarGroup for the specified player
	 */
	public static ActionBarGroup getActionBarGroupByPermission(Player player) {
		for (ActionBarGroup ab : ((ActionBar) BasePlugin.getInstance())
				.getActionbarGroups()) {
			// The first group whose permission check passes is returned, so group order sets
			// priority when a player qualifies for several.
			if (ab.hasPermission(player))
				return ab;
		}
		return null;
	}

	/**
	 * Return whether a specific player has enabled the action bar
	 */
	public static boolean isToggled(Player player) {
		PlayerManager playerManager = PlayerManager.getInstance();
		// A missing manager or missing player data is reported as disabled rather than raising an
		// error.
		if (playerManager == null)
			return false;
		PlayerData playerData = playerManager.getPlayerData(player);
		if (playerData == null)
			return false;
		return playerData.isToggled();
	}

	/**
	 * Send a message using the (active) ActionBar.
	 */
	public static void sendMessage(Player player, String message, int time) {
		ActionBarGroup group = getActionBarGroupByPermission(player);
		// No group applies to this player, so placeholders are resolved into a fresh cache and the
		// text is sent as a chat message; time is not used on this path.
		if (group == null) {
			TreeMap<String, String> cache = new TreeMap<String, String>();
			cache = PlaceholderManager.getInstance()
					.resolvePlaceholdersForPlayer(cache, message, null);
			// Each resolved placeholder key is replaced by its value everywhere it occurs in the
			// message.
			for (String key : cache.keySet()) {
				message = message.replace(key, cache.get(key));
			}
			ChatMessage chatMessage = new ChatMessage(
					message == "" ? message : message);
			chatMessage.send(player);
			return;
		}
		// On the group path the group handles both display and duration.
		group.showMessage(message, time);
	}

	/**
	 * Show ActionBar for player
	 */
	public static void showActionbar(Player player, String actionbar) {
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager == null)
			return;
		PlayerData playerData = playerManager.getPlayerData(player);
		if (playerData == null)
			return;
		List<String> overrides = playerData.getOverride();
		// Removing and then re-adding moves an existing name to the end, so each name appears once
		// and the latest call is last: [a, b] shown with a becomes [b, a].
		if (overrides.contains(actionbar)) {
			overrides.remove(actionbar);
		}
		overrides.add(actionbar);
		playerData.setOverride(overrides);
	}

	/**
	 * Remove actionbar override
	 */
	public static void removeActionbarOverride(Player player, String actionbar) {
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager == null)
			return;
		PlayerData playerData = playerManager.getPlayerData(player);
		if (playerData == null)
			return;
		List<String> overrides = playerData.getOverride();
		if (overrides.contains(actionbar)) {
			overrides.remove(actionbar);
			playerData.setOverride(overrides);
		}
		// The matching group drops the player even when the name was not in the overrides list.
		ActionBarGroup group = getActionBarGroupByName(actionbar);
		if (group != null) {
			group.removePlayer(player);
		}
	}

	/**
	 * Reset the default actionbar
	 */
	public static void resetDefaultActionbar(Player player) {
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager == null)
			return;
		PlayerData playerData = playerManager.getPlayerData(player);
		if (playerData == null)
			return;
		// All overrides are replaced by an empty list, then the group the player currently
		// qualifies for drops the player.
		List<String> overrides = new ArrayList<String>();
		playerData.setOverride(overrides);
		ActionBarGroup group = getActionBarGroupByPermission(player);
		if (group != null)
			group.removePlayer(player);
	}

	/**
	 * Toggle the ActionBar on or off.
	 */
	public static void toggle(Player player) {
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager == null)
			return;
		PlayerData playerData = playerManager.getPlayerData(player);
		if (playerData == null)
			return;
		// Flips the stored state, so two calls in a row restore the original value.
		if (playerData.isToggled())
			playerData.setToggled(false);
		else
			playerData.setToggled(true);
	}
}

// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A request to resolve one placeholder for a player.
 */
public class PlaceholderReplaceEvent {
	private final OfflinePlayer offlinePlayer;
	private final String placeholder;

	/**
	 * @param player
	 *            Player the text is shown to, may be null
	 * @param requestedPlayer
	 *            Player the text is about, used when there is no viewing player
	 * @param placeholder
	 *            The placeholder
	 */
	public PlaceholderReplaceEvent(OfflinePlayer player, OfflinePlayer requestedPlayer, String placeholder) {
		this.offlinePlayer = player != null ? player : requestedPlayer;
		this.placeholder = placeholder;
	}

	/**
	 * @return The player, online or not, or null
	 */
	public OfflinePlayer getOfflinePlayer() {
		return offlinePlayer;
	}

	/**
	 * @return The player if online, else null
	 */
	public Player getPlayer() {
		return offlinePlayer == null ? null : offlinePlayer.getPlayer();
	}

	/**
	 * @return The placeholder
	 */
	public String getPlaceholder() {
		return placeholder;
	}
}

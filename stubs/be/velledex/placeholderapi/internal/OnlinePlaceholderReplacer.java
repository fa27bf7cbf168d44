// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Gives the result of a placeholder that needs an online player.
 * 
 * @param <T>
 *            Type of the result
 */
public abstract class OnlinePlaceholderReplacer<T> extends PlaceholderReplacer<T> {

	/**
	 * @param type
	 *            Type of the result
	 */
	public OnlinePlaceholderReplacer(Class<T> type) {
		super(type);
	}

	/**
	 * Get the result of a placeholder
	 * 
	 * @param placeholder
	 *            The placeholder
	 * @param player
	 *            The online player
	 * @return Result
	 */
	public abstract Object getResult(String placeholder, Player player);

	/**
	 * Resolves for the player when online, else gives null.
	 */
	@Override
	public Object getResult(String placeholder, OfflinePlayer player) {
		Player online = player == null ? null : player.getPlayer();
		return online == null ? null : getResult(placeholder, online);
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean isPlayerRequired() {
		return true;
	}
}

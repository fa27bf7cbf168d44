// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal;

import be.velledex.placeholderapi.PlaceholderReplaceEvent;

import org.bukkit.OfflinePlayer;

/**
 * Gives the result of a placeholder of a pack; works for offline players too.
 * 
 * @param <T>
 *            Type of the result
 */
public abstract class PlaceholderReplacer<T> {
	private final Class<T> type;
	private boolean playerRequired = false;

	/**
	 * @param type
	 *            Type of the result
	 */
	public PlaceholderReplacer(Class<T> type) {
		this.type = type;
	}

	/**
	 * Get the result of a placeholder
	 * 
	 * @param placeholder
	 *            The placeholder
	 * @param player
	 *            The player, may be null
	 * @return Result
	 */
	public abstract Object getResult(String placeholder, OfflinePlayer player);

	/**
	 * Get the result for a replace request
	 * 
	 * @param event
	 *            The request
	 * @return Result, of the replacer's type
	 */
	public T getResult(PlaceholderReplaceEvent event) {
		return type.cast(getResult(event.getPlaceholder(), event.getOfflinePlayer()));
	}

	/**
	 * @return true when the result needs an online player
	 */
	public boolean isOnline() {
		return false;
	}

	/**
	 * @return true when the result needs a player
	 */
	public boolean isPlayerRequired() {
		return playerRequired;
	}

	void setPlayerRequired(boolean playerRequired) {
		this.playerRequired = playerRequired;
	}
}

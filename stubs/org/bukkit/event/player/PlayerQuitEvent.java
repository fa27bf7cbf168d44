// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * A player left the server
 */
public class PlayerQuitEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * Create the event
	 * 
	 * @param player
	 *            Player
	 */
	public PlayerQuitEvent(Player player) {
		// Unlike Bukkit, no quit message.
		super(player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}

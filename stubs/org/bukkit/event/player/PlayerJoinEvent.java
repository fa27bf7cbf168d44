// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * A player joined the server
 */
public class PlayerJoinEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	/**
	 * Create the event
	 * 
	 * @param player
	 *            Player
	 */
	public PlayerJoinEvent(Player player) {
		// Unlike Bukkit, no join message.
		super(player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}

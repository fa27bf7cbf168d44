// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * An event about a player
 */
public abstract class PlayerEvent extends Event {
	/**
	 * Bukkit keeps this field protected.
	 */
	private final Player player;

	/**
	 * Create the event
	 * 
	 * @param who
	 *            Player
	 */
	public PlayerEvent(Player who) {
		this.player = who;
	}

	/**
	 * Get the player
	 * 
	 * @return Player
	 */
	public final Player getPlayer() {
		return player;
	}
}

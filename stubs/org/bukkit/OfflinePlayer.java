// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A player who may or may not be online
 */
public interface OfflinePlayer {
	/**
	 * Get the player's name
	 * 
	 * @return Name, null when the server never knew it
	 */
	String getName();

	/**
	 * Get the player's unique id
	 * 
	 * @return Unique id
	 */
	UUID getUniqueId();

	/**
	 * Is the player online
	 * 
	 * @return Online
	 */
	boolean isOnline();

	/**
	 * Get the online player
	 * 
	 * @return Online player, or null
	 */
	Player getPlayer();
}

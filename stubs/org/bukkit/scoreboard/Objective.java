// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

/**
 * An objective of a scoreboard
 */
public interface Objective {
	/**
	 * Get the name
	 * 
	 * @return Name
	 */
	String getName();

	/**
	 * Get the name shown to players
	 * 
	 * @return Display name
	 */
	String getDisplayName();

	/**
	 * Get where it is shown
	 * 
	 * @return Slot, or null when not shown
	 */
	DisplaySlot getDisplaySlot();

	/**
	 * Get a player's score
	 * 
	 * @param player
	 *            Player
	 * @return Score
	 */
	Score getScore(OfflinePlayer player);
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

/**
 * A player's score on an objective
 */
public interface Score {
	/**
	 * Get the value
	 * 
	 * @return Value
	 */
	int getScore();

	/**
	 * Has the score been set
	 * 
	 * @return Set
	 */
	boolean isScoreSet();
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

/**
 * Gives the server's scoreboards
 */
public interface ScoreboardManager {
	/**
	 * Get the scoreboard players see by default
	 * 
	 * @return Main scoreboard
	 */
	Scoreboard getMainScoreboard();
}

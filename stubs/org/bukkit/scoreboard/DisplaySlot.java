// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

/**
 * Where an objective is shown
 */
public enum DisplaySlot {
	BELOW_NAME, PLAYER_LIST, SIDEBAR;
}

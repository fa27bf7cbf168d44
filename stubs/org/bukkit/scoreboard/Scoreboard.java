// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

import java.util.Set;

import org.bukkit.OfflinePlayer;

/**
 * A scoreboard: objectives with scores, and teams
 */
public interface Scoreboard {
	/**
	 * Get the players that have a score on this board
	 * 
	 * @return Players
	 */
	Set<OfflinePlayer> getPlayers();

	/**
	 * Get the objectives
	 * 
	 * @return Objectives
	 */
	Set<Objective> getObjectives();

	/**
	 * Get the teams
	 * 
	 * @return Teams
	 */
	Set<Team> getTeams();
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * A server
 */
public interface Server {
	/**
	 * Get the server's version
	 * 
	 * @return Version, with the Minecraft version as "(MC: 1.16.5)"
	 */
	String getVersion();

	/**
	 * Get the API version
	 * 
	 * @return Version such as "1.16.5-R0.1-SNAPSHOT"
	 */
	String getBukkitVersion();

	/**
	 * Get the players that are online
	 * 
	 * @return Online players, in the order they joined
	 */
	Collection<? extends Player> getOnlinePlayers();

	/**
	 * Get a player by name, online or not
	 * 
	 * @param name
	 *            Name
	 * @return The online player of that name, else an offline player
	 */
	OfflinePlayer getOfflinePlayer(String name);

	/**
	 * Get a player by unique id, online or not
	 * 
	 * @param id
	 *            Unique id
	 * @return The online player with that id, else an offline player
	 */
	OfflinePlayer getOfflinePlayer(UUID id);

	/**
	 * Get the plugin manager
	 * 
	 * @return Plugin manager
	 */
	PluginManager getPluginManager();

	/**
	 * Get the scheduler
	 * 
	 * @return Scheduler
	 */
	BukkitScheduler getScheduler();

	/**
	 * Get the scoreboard manager
	 * 
	 * @return Scoreboard manager
	 */
	ScoreboardManager getScoreboardManager();

	/**
	 * Get the console
	 * 
	 * @return Console sender
	 */
	ConsoleCommandSender getConsoleSender();

	/**
	 * Run a command line as the sender typed it
	 * 
	 * @param sender
	 *            Sender
	 * @param commandLine
	 *            Command line without the slash
	 * @return true when a command was found
	 */
	boolean dispatchCommand(CommandSender sender, String commandLine);
}

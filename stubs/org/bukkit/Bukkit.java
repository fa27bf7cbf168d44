// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Static access to the running server
 */
public final class Bukkit {
	private static Server server = null;

	private Bukkit() {
	}

	/**
	 * Get the running server
	 * 
	 * @return Server, null before one is set
	 */
	public static Server getServer() {
		return server;
	}

	/**
	 * Set the running server. Unlike a real server it may be replaced, so each test can start a
	 * fresh one.
	 * 
	 * @param server
	 *            Server, or null when it stops
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	/**
	 * @see Server#getVersion()
	 */
	public static String getVersion() {
		return server.getVersion();
	}

	/**
	 * @see Server#getBukkitVersion()
	 */
	public static String getBukkitVersion() {
		return server.getBukkitVersion();
	}

	/**
	 * @see Server#getOnlinePlayers()
	 */
	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	/**
	 * @see Server#getOfflinePlayer(String)
	 */
	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	/**
	 * @see Server#getOfflinePlayer(UUID)
	 */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}

	/**
	 * @see Server#getPluginManager()
	 */
	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	/**
	 * @see Server#getScheduler()
	 */
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	/**
	 * @see Server#getScoreboardManager()
	 */
	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	/**
	 * @see Server#getConsoleSender()
	 */
	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}
}

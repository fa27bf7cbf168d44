// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.command;

/**
 * Runs a command
 */
public interface CommandExecutor {
	/**
	 * Run a command
	 * 
	 * @param sender
	 *            Who sent it
	 * @param command
	 *            The command
	 * @param label
	 *            The name or alias that was typed
	 * @param args
	 *            Arguments
	 * @return false to show the command's usage to the sender
	 */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

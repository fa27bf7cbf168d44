// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.command;

/**
 * The server console
 */
public interface ConsoleCommandSender extends CommandSender {
}

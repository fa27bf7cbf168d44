// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.command;

/**
 * Anyone who can send a command: a player or the console
 */
public interface CommandSender {
	/**
	 * Send a chat message to this sender
	 * 
	 * @param message
	 *            Message
	 */
	void sendMessage(String message);

	/**
	 * Get the sender's name
	 * 
	 * @return Name
	 */
	String getName();

	/**
	 * Does the sender have a permission
	 * 
	 * @param name
	 *            Permission name
	 * @return Granted
	 */
	boolean hasPermission(String name);
}

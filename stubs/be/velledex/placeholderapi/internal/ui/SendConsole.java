// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.ui;

import org.bukkit.Bukkit;

/**
 * Sends the placeholder API's messages to the server console.
 */
public class SendConsole {
	/**
	 * Send an error message to the console
	 * 
	 * @param message
	 *            Message
	 */
	public static void severe(String message) {
		Bukkit.getConsoleSender().sendMessage("[SEVERE] " + message);
	}
}

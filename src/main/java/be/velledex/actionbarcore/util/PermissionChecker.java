package be.velledex.actionbarcore.util;

import org.bukkit.command.CommandSender;

/**
 * Permission checks
 */
public class PermissionChecker {

	/**
	 * Does the sender hold a permission
	 * 
	 * @param permission
	 *            Permission node
	 * @param sender
	 *            Player or console; null holds none
	 * @return Permission granted
	 */
	public static boolean hasPermission(String permission, CommandSender sender) {
		// A null permission is passed on to the sender unchanged.
		return sender != null && sender.hasPermission(permission);
	}
}

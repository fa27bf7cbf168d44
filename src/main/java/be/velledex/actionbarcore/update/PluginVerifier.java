package be.velledex.actionbarcore.update;

import be.velledex.actionbarcore.util.ActionBarGuard;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import org.bukkit.plugin.Plugin;

/**
 * Tells the console whether this copy of the plugin is registered to a buyer
 */
public class PluginVerifier {

	/**
	 * Verify the copy: an unregistered one runs with its placeholders off
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public static void verifyPlugin(Plugin plugin) {
		// Only logs: an unregistered copy keeps running, and the debug line goes to the log file
		// alone, never to the console.
		if (ActionBarGuard.isAuthorized()) {
			ConsoleLogger.debug(plugin.getName() + " is registered.");
		} else {
			ConsoleLogger.warning(plugin.getName()
					+ " is not registered to a buyer: placeholders, broadcasts and parsing are off.");
		}
	}
}

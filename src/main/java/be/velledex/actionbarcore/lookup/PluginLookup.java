package be.velledex.actionbarcore.lookup;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Looks up other plugins of the server by name
 */
public class PluginLookup {

	/**
	 * Get a plugin
	 * 
	 * @param name
	 *            Plugin name
	 * @return The plugin, null when it is not installed
	 */
	public static Plugin getPlugin(String name) {
		return Bukkit.getPluginManager().getPlugin(name);
	}

	/**
	 * Is a plugin installed (loaded, enabled or not)
	 * 
	 * @param name
	 *            Plugin name
	 * @return Plugin loaded
	 */
	public static boolean isPluginLoaded(String name) {
		return getPlugin(name) != null;
	}

	/**
	 * Is a plugin installed and enabled
	 * 
	 * @param name
	 *            Plugin name
	 * @return Plugin available
	 */
	public static boolean isAvailable(String name) {
		Plugin plugin = getPlugin(name);
		// A loaded but disabled plugin counts for isPluginLoaded but not here.
		return plugin != null && plugin.isEnabled();
	}
}

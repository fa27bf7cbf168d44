package be.velledex.actionbarcore.listeners;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * A listener that registers its event handlers when it is created
 */
public class BaseListener implements Listener {
	private Plugin plugin = null;

	/**
	 * Create the listener and register it with the plugin manager
	 * 
	 * @param plugin
	 *            Plugin that owns the listener
	 */
	public BaseListener(Plugin plugin) {
		this.plugin = plugin;
		// Registered in the constructor, so building the object is enough. Subclass fields are not
		// yet set when this runs.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Get the plugin that owns the listener
	 * 
	 * @return Plugin
	 */
	public Plugin getPlugin() {
		return plugin;
	}
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

/**
 * A plugin
 */
public interface Plugin {
	/**
	 * Get the plugin's name, from its plugin.yml
	 * 
	 * @return Name
	 */
	String getName();

	/**
	 * Get what the plugin.yml says
	 * 
	 * @return Description file
	 */
	PluginDescriptionFile getDescription();

	/**
	 * Get the server that runs the plugin
	 * 
	 * @return Server
	 */
	Server getServer();

	/**
	 * Get the plugin's data folder, plugins/&lt;name&gt; in the server folder
	 * 
	 * @return Data folder
	 */
	File getDataFolder();

	/**
	 * Is the plugin enabled
	 * 
	 * @return Enabled
	 */
	boolean isEnabled();

	/**
	 * Get the plugin's logger, which prefixes its messages with the plugin name
	 * 
	 * @return Logger
	 */
	Logger getLogger();

	/**
	 * Called when the plugin is enabled
	 */
	void onEnable();

	/**
	 * Called when the plugin is disabled
	 */
	void onDisable();
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.plugin;

import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/**
 * Keeps the plugins, their event handlers and the permissions
 */
public interface PluginManager {
	/**
	 * Get a plugin by its exact name
	 * 
	 * @param name
	 *            Name
	 * @return Plugin, or null
	 */
	Plugin getPlugin(String name);

	/**
	 * Get the loaded plugins
	 * 
	 * @return Plugins, in load order
	 */
	Plugin[] getPlugins();

	/**
	 * Enable a plugin; an exception while enabling is printed and the plugin is disabled again
	 * 
	 * @param plugin
	 *            Plugin
	 */
	void enablePlugin(Plugin plugin);

	/**
	 * Disable a plugin: its event handlers and tasks go with it
	 * 
	 * @param plugin
	 *            Plugin
	 */
	void disablePlugin(Plugin plugin);

	/**
	 * Register the {@link org.bukkit.event.EventHandler} methods of a listener
	 * 
	 * @param listener
	 *            Listener
	 * @param plugin
	 *            Plugin that owns it
	 */
	void registerEvents(Listener listener, Plugin plugin);

	/**
	 * Call every handler that takes the event's type; an exception of one handler is printed and
	 * the others still run
	 * 
	 * @param event
	 *            Event
	 */
	void callEvent(Event event);

	/**
	 * Register a permission
	 * 
	 * @param perm
	 *            Permission
	 * @throws IllegalArgumentException
	 *             When one of that name is registered
	 */
	void addPermission(Permission perm);

	/**
	 * Get a registered permission
	 * 
	 * @param name
	 *            Name, either case
	 * @return Permission, or null
	 */
	Permission getPermission(String name);

	/**
	 * Get the registered permissions
	 * 
	 * @return Permissions
	 */
	Set<Permission> getPermissions();
}

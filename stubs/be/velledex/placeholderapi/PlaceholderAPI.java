// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi;

import be.velledex.placeholderapi.events.PlaceholderAddedEvent;
import be.velledex.placeholderapi.internal.PlaceholderPlugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The placeholder API plug-in: keeps the placeholders other plug-ins register and tells the
 * listeners when one is added.
 */
public class PlaceholderAPI extends JavaPlugin {
	private static final Map<Plugin, PlaceholderPlugin> placeholderPlugins = new LinkedHashMap<Plugin, PlaceholderPlugin>();
	private static final Map<String, PlaceholderReplacer> placeholders = new LinkedHashMap<String, PlaceholderReplacer>();
	private static final List<PlaceholderAddedEvent> placeholderListeners = new ArrayList<PlaceholderAddedEvent>();

	/**
	 * Register a plug-in that brings its own placeholder packs
	 * 
	 * @param plugin
	 *            The plug-in
	 * @param placeholderPlugin
	 *            Its placeholder packs
	 */
	public static void registerMVdWPlugin(Plugin plugin, PlaceholderPlugin placeholderPlugin) {
		placeholderPlugins.put(plugin, placeholderPlugin);
	}

	/**
	 * Add a listener told about every placeholder added later
	 * 
	 * @param listener
	 *            Listener
	 */
	public static void addPlaceholderListener(PlaceholderAddedEvent listener) {
		placeholderListeners.add(listener);
	}

	/**
	 * Register a placeholder and tell the listeners
	 * 
	 * @param plugin
	 *            Plug-in that owns the placeholder
	 * @param placeholder
	 *            Placeholder name
	 * @param replacer
	 *            Gives the placeholder's text
	 */
	public static void registerPlaceholder(Plugin plugin, String placeholder, PlaceholderReplacer replacer) {
		placeholders.put(placeholder.toLowerCase(), replacer);
		for (PlaceholderAddedEvent listener : new ArrayList<PlaceholderAddedEvent>(placeholderListeners)) {
			listener.onPlaceholderAdded(plugin, placeholder, replacer);
		}
	}
}

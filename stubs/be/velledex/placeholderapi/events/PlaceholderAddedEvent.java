// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.events;

import be.velledex.placeholderapi.PlaceholderReplacer;

import org.bukkit.plugin.Plugin;

/**
 * Told whenever a plug-in registers a placeholder with the API.
 */
public interface PlaceholderAddedEvent {
	/**
	 * A placeholder was added
	 * 
	 * @param plugin
	 *            Plug-in that added it
	 * @param placeholder
	 *            The placeholder
	 * @param replacer
	 *            Its replacer
	 */
	void onPlaceholderAdded(Plugin plugin, String placeholder, PlaceholderReplacer replacer);
}

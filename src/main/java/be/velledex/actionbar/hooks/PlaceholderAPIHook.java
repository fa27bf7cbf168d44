package be.velledex.actionbar.hooks;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.placeholder.PlaceholderLoader;
import be.velledex.placeholderapi.PlaceholderAPI;

/**
 * Connects the plugin to the placeholder API: building it loads the placeholder modules and
 * triggers and registers the plugin with the API.
 */
public class PlaceholderAPIHook {

	/**
	 * Hook into the placeholder API
	 * 
	 * @param plugin
	 *            the action bar plugin
	 * @param api
	 *            the placeholder API plugin
	 */
	public PlaceholderAPIHook(ActionBar plugin, PlaceholderAPI api) {
		// The loader does its work while it is built, so the instance is not kept.
		new PlaceholderLoader(plugin, api);
	}
}

package be.velledex.actionbar.hooks;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbarcore.util2.ConsoleLogger;

/**
 * Tells the console that the updater plugin, which ActionBar has found installed before building
 * this hook, can install the found update.
 */
public class UpdaterHook {

	/**
	 * Tell the console that the updater plugin can install the new version of the plugin's resource
	 * 
	 * @param plugin
	 *            the action bar plugin
	 * @param resourceId
	 *            the plugin's id on the resource site
	 */
	public UpdaterHook(ActionBar plugin, int resourceId) {
		// This only logs. The install itself is left to the updater plugin, and this hook keeps no
		// state.
		ConsoleLogger.info("The updater plugin can install the new version of " + plugin.getName()
				+ " (resource " + resourceId + ")");
	}
}

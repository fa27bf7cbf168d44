package be.velledex.actionbar.hooks;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbarcore.util2.ConsoleLogger;

/**
 * Hands a found update over to the updater plugin, which ActionBar has found installed before
 * building this hook.
 */
public class UpdaterHook {

	/**
	 * Hook into the updater plugin for the plugin's resource
	 * 
	 * @param plugin
	 *            the action bar plugin
	 * @param resourceId
	 *            the plugin's id on the resource site
	 */
	public UpdaterHook(ActionBar plugin, int resourceId) {
		ConsoleLogger.info("The updater plugin can install the new version of " + plugin.getName()
				+ " (resource " + resourceId + ")");
	}
}

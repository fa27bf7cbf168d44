package be.velledex.actionbarcore.update;

import be.velledex.actionbarcore.http.HttpRequest;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import org.bukkit.plugin.Plugin;

/**
 * Checks the resource site for a newer release of a plugin
 */
public class EventListenerSet {
	/** Address of the resource site's version lookup; the resource id is appended. */
	public static String resourceUrl = "https://resources.vendor.example/api/update?resource=";

	private Plugin plugin = null;
	private int resourceId = 0;

	/**
	 * Create an update check
	 * 
	 * @param plugin
	 *            Plugin
	 * @param resourceId
	 *            The plugin's id on the resource site
	 */
	public EventListenerSet(Plugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}

	/**
	 * Ask the resource site for the latest release
	 * 
	 * @param version
	 *            Running version
	 * @return The site offers a newer version
	 */
	public boolean checkUpdate(String version) {
		try {
			// The answer is the bare version text. Surrounding whitespace and newlines are trimmed
			// before comparing.
			String latest = new HttpRequest(resourceUrl + resourceId).execute().getBody().trim();
			ConsoleLogger.debug("Latest release of " + plugin.getName() + ": " + latest);
			// An empty answer counts as no update.
			return !latest.isEmpty() && new Version(version).compare(new Version(latest)) > 0;
		} catch (Exception ex) {
			// Network and parse errors are logged and treated as no update, so a failed check
			// never throws to the caller.
			ConsoleLogger.warning("Unable to check for updates: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Warn when the server's Minecraft version cannot show action bars (before 1.8)
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public static void checkVersion(Plugin plugin) {
		// Only major version 1 is checked, so a server that reports another major version gets no
		// warning.
		if (ServerInfo.getMajorVersion() == 1 && ServerInfo.getMinorVersion() < 8) {
			ConsoleLogger.warning(plugin.getName() + " needs Minecraft 1.8 or later, this server runs "
					+ ServerInfo.getMajorVersion() + "." + ServerInfo.getMinorVersion());
		}
	}
}

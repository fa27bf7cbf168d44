package be.velledex.actionbarcore.update;

import be.velledex.actionbarcore.util2.ConsoleLogger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the plugin's update check now and then every twelve hours
 */
public class UpdateScheduler {
	/** The plugin's id on the resource site. */
	public static int resourceId = 1458;
	/** Ticks between two checks. */
	private static final long PERIOD = 20L * 60 * 60 * 12;
	/**
	 * Only the last scheduled task is kept, so a new schedule can cancel it.
	 */
	private static BukkitTask task = null;

	/**
	 * Schedule the update check; a check scheduled earlier is replaced, so one runs at a time
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public static void scheduleUpdateCheck(final Plugin plugin) {
		if (task != null) {
			task.cancel();
		}
		// Runs off the main thread with no delay, then every PERIOD ticks: 20 × 60 × 60 × 12 =
		// 864000 ticks, twelve hours at 20 ticks a second.
		task = plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				// Read at each run, not once when scheduled.
				String version = plugin.getDescription().getVersion();
				if (new EventListenerSet(plugin, resourceId).checkUpdate(version)) {
					ConsoleLogger.warning("A newer version of " + plugin.getName() + " than " + version
							+ " is available.");
				}
			}
		}, 0L, PERIOD);
	}
}

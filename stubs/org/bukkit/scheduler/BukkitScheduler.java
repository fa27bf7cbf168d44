// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on server ticks (20 a second). A delay or period is a number of ticks; a period below
 * 1 runs the task every tick.
 */
public interface BukkitScheduler {
	/**
	 * Run a task after a delay on the main thread
	 * 
	 * @param plugin
	 *            Owner
	 * @param task
	 *            Task
	 * @param delay
	 *            Ticks to wait
	 * @return Task
	 */
	BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

	/**
	 * Run a task at the next tick off the main thread
	 * 
	 * @param plugin
	 *            Owner
	 * @param task
	 *            Task
	 * @return Task
	 */
	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

	/**
	 * Run a task after a delay off the main thread
	 * 
	 * @param plugin
	 *            Owner
	 * @param task
	 *            Task
	 * @param delay
	 *            Ticks to wait
	 * @return Task
	 */
	BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

	/**
	 * Run a task repeatedly off the main thread
	 * 
	 * @param plugin
	 *            Owner
	 * @param task
	 *            Task
	 * @param delay
	 *            Ticks before the first run
	 * @param period
	 *            Ticks between runs
	 * @return Task
	 */
	BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

	/**
	 * Cancel every task of a plugin
	 * 
	 * @param plugin
	 *            Owner
	 */
	void cancelTasks(Plugin plugin);
}

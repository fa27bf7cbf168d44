// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scheduler;

/**
 * A scheduled task
 */
public interface BukkitTask {
	/**
	 * Cancel the task; a repeating task runs no more
	 */
	void cancel();
}

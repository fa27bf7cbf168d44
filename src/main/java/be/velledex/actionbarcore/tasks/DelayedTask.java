package be.velledex.actionbarcore.tasks;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class DelayedTask implements Runnable {

	private Method method = null;
	private Object[] args = null;
	private Object target = null;

	/**
	 * 
	 * @param core
	 *            Plugin
	 * @param delay
	 *            Seconds
	 * @param target
	 *            Object or Class
	 * @param method
	 *            Method
	 * @param async
	 *            Async
	 * @param parameters
	 *            Parameters
	 */
	public DelayedTask(Plugin core, int delay, Object target, Method method, boolean async,
			Object... parameters) {
		this.args = parameters;
		this.method = method;
		this.target = target;
		// The delay is in seconds and is converted to server ticks at 20 per second, so a delay of
		// 3 runs after 60 ticks.
		if (!async)
			Bukkit.getScheduler().runTaskLater(core, this, delay * 20L);
		else
			Bukkit.getScheduler().runTaskLaterAsynchronously(core, this, delay * 20L);
	}

	@Override
	public void run() {
		// Any exception from the reflective call is logged and the task simply ends.
		try {
			this.method.invoke(target, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

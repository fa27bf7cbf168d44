// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * One event handler method of a listener
 */
public class RegisteredListener {
	private final Listener listener;
	private final Method method;
	private final Plugin plugin;

	/**
	 * Create a handler
	 * 
	 * @param listener
	 *            Listener
	 * @param method
	 *            Handler method, with one event parameter
	 * @param plugin
	 *            Plugin that registered it
	 */
	public RegisteredListener(Listener listener, Method method, Plugin plugin) {
		this.listener = listener;
		this.method = method;
		this.plugin = plugin;
		method.setAccessible(true);
	}

	/**
	 * Get the listener
	 * 
	 * @return Listener
	 */
	public Listener getListener() {
		return listener;
	}

	/**
	 * Get the plugin that registered it
	 * 
	 * @return Plugin
	 */
	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * Call the handler when it takes events of this type
	 * 
	 * @param event
	 *            Event
	 * @throws Throwable
	 *             What the handler threw
	 */
	public void callEvent(Event event) throws Throwable {
		if (!method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
			return;
		}
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException ex) {
			// Bukkit wraps a handler's exception in EventException; this stub rethrows the cause
			// itself.
			throw ex.getCause();
		}
	}
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The registered handlers. Each event type keeps an instance, as in Bukkit, but here all handlers
 * sit in one list and are chosen by the event's type when it is called.
 */
public class HandlerList {
	private static final List<RegisteredListener> handlers = new ArrayList<RegisteredListener>();

	/**
	 * Add a handler
	 * 
	 * @param listener
	 *            Handler
	 */
	public static void register(RegisteredListener listener) {
		synchronized (handlers) {
			// Bukkit orders handlers by EventPriority. This stub keeps only registration order.
			handlers.add(listener);
		}
	}

	/**
	 * Get the handlers, in the order they were registered
	 * 
	 * @return Copy of the handler list
	 */
	public static List<RegisteredListener> getRegisteredListeners() {
		synchronized (handlers) {
			return new ArrayList<RegisteredListener>(handlers);
		}
	}

	/**
	 * Remove every handler
	 */
	public static void unregisterAll() {
		synchronized (handlers) {
			handlers.clear();
		}
	}

	/**
	 * Remove the handlers of a plugin
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public static void unregisterAll(Plugin plugin) {
		synchronized (handlers) {
			for (Iterator<RegisteredListener> it = handlers.iterator(); it.hasNext();) {
				if (it.next().getPlugin() == plugin) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Remove the handlers of a listener
	 * 
	 * @param listener
	 *            Listener
	 */
	public static void unregisterAll(Listener listener) {
		synchronized (handlers) {
			for (Iterator<RegisteredListener> it = handlers.iterator(); it.hasNext();) {
				if (it.next().getListener() == listener) {
					it.remove();
				}
			}
		}
	}
}

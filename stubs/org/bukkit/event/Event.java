// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event;

/**
 * An event
 */
public abstract class Event {
	/**
	 * Get the handler list of the event's type
	 * 
	 * @return Handler list
	 */
	public abstract HandlerList getHandlers();
}

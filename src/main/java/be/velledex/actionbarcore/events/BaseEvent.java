package be.velledex.actionbarcore.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base of the plugin's own events; they share one handler list
 */
public class BaseEvent extends Event {
	/**
	 * Static and shared, so every subclass that does not declare its own list reports to this one.
	 */
	private static final HandlerList handlers = new HandlerList();

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	/**
	 * Get the handler list, as Bukkit requires of every event class
	 * 
	 * @return Handler list
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

/**
 * A player chats. A real server fires it off the main thread; the plain server fires it on the
 * thread that delivers the chat line.
 */
public class AsyncPlayerChatEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();
	/**
	 * Bukkit has setMessage. This stub's message is fixed.
	 */
	private final String message;

	/**
	 * Create the event
	 * 
	 * @param who
	 *            Player who chats
	 * @param message
	 *            Chat message
	 */
	public AsyncPlayerChatEvent(Player who, String message) {
		super(who);
		this.message = message;
	}

	/**
	 * Get the chat message
	 * 
	 * @return Message
	 */
	public String getMessage() {
		return message;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}

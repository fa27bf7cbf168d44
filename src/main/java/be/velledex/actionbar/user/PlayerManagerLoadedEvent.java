/*
 * Dispatches itself to registered listeners through the plugin manager the moment it is
 * constructed.
 */
package be.velledex.actionbar.user;

import be.velledex.actionbarcore.events.BaseEvent;

import org.bukkit.Bukkit;

public class PlayerManagerLoadedEvent extends BaseEvent {
	public PlayerManagerLoadedEvent() {
		Bukkit.getPluginManager().callEvent(this);
	}
}

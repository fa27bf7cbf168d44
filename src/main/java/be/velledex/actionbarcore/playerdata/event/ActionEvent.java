/*
 * Building this event dispatches it to registered listeners through the plugin manager at once.
 */
package be.velledex.actionbarcore.playerdata.event;

import be.velledex.actionbarcore.events.BaseEvent;

import org.bukkit.Bukkit;

public class ActionEvent extends BaseEvent {

	public ActionEvent() {
		Bukkit.getPluginManager().callEvent(this);
	}
}

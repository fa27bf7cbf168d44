/*
 * Links trigger events to action bars: enabling a trigger shows the group named by data, disabling
 * it removes that group's override, and a null player is ignored.
 */
package be.velledex.actionbar;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.placeholderapi.internal.eventhooks.TriggerEvent;

import org.bukkit.entity.Player;

public class ActionBarTriggerHandler implements TriggerEvent {

	@Override
	public void enableEvent(Player player, String data) {
		if (player == null) {
			return;
		}
		ActionBarAPI.showActionbar(player, data);
	}

	@Override
	public void disableEvent(Player player, String data) {
		if (player == null) {
			return;
		}
		ActionBarAPI.removeActionbarOverride(player, data);
	}

}

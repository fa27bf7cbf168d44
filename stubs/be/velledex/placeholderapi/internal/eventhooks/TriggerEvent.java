// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.eventhooks;

import org.bukkit.entity.Player;

/**
 * Told when an event hook switches a trigger on or off for a player.
 */
public interface TriggerEvent {
	/**
	 * The trigger is switched on
	 * 
	 * @param player
	 *            Player
	 * @param data
	 *            Data of the trigger
	 */
	void enableEvent(Player player, String data);

	/**
	 * The trigger is switched off
	 * 
	 * @param player
	 *            Player
	 * @param data
	 *            Data of the trigger
	 */
	void disableEvent(Player player, String data);
}

/*
 * Assigns each joining player to the first configured action bar group that accepts them. On quit,
 * it removes the player from every group in a task off the main thread, so group membership
 * follows the player's session.
 */
package be.velledex.actionbar.listeners;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.ActionBarGroup;
import be.velledex.actionbarcore.listeners.BaseListener;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class ActionbarJoinListener extends BaseListener {
	public ActionbarJoinListener(Plugin pl) {
		super(pl);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		final Player player = event.getPlayer();
		// Groups are checked in list order, and the break means a player accepted by several
		// groups only joins the first one.
		ActionBar ab = ((ActionBar) this.getPlugin());
		for (ActionBarGroup group : ab.getActionbarGroups()) {
			if (group.isApplicable(player)) {
				group.addPlayer(player);
				break;
			}
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		final Player player = event.getPlayer();
		this.getPlugin().getServer().getScheduler()
				.runTaskAsynchronously(this.getPlugin(), new Runnable() {
					public void run() {

						// Every group is asked to remove the player, because the listener keeps no
						// record of which group was chosen at join.
						ActionBar ab = ((ActionBar) getPlugin());
						for (ActionBarGroup group : ab.getActionbarGroups()) {
							group.removePlayer(player);
						}
					}
				});
	}
}

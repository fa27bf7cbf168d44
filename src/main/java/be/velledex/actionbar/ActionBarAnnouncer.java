/*
 * Shows rotating announcement groups in each online player's action bar on a repeating
 * asynchronous Bukkit timer. setEnabled and setInterval must be called before start, because start
 * reads both once to decide whether to schedule and how often. Each run asks the plugin for the
 * next group per player, removes the previous group's override, shows the new one and stores its
 * name in PlayerData for the next run to read back.
 */
package be.velledex.actionbar;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.actionbar.user.PlayerData;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.update.ServerInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ActionBarAnnouncer  implements Runnable  {
	private boolean enabled = false;
	/**
	 * Seconds between runs. Start multiplies it by 20 to get server ticks, so 5 gives a first
	 * delay and a period of 100 ticks.
	 */
	private int interval = 0;
	private ActionBar plugin = null;
	
	public ActionBarAnnouncer (ActionBar plugin) {
		setPlugin(plugin);
	}
	/**
	 * Start the scheduling
	 */
	public void start () {
		if (isEnabled()) {
			ConsoleLogger.info(StringDecryptor.decrypt("")
					+ interval + StringDecryptor.decrypt(""));
			Bukkit.getScheduler().runTaskTimerAsynchronously(getPlugin(), this, getInterval() * 20L,
			getInterval() * 20L);
		}
	}
	
	/**
	 * @return the interval
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * @param interval the interval to set
	 */
	public void setInterval(int interval) {
		this.interval = interval;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void run() {
		try {
			for (Player player : ServerInfo.getOnlinePlayers()) {
				if (player.isOnline()) {
					try {
						// Show Announcement message
						PlayerManager pm = PlayerManager.getInstance();

						// A missing PlayerManager ends the pass for every remaining player, while
						// a missing PlayerData skips only that player.
						if (pm == null) {
							return;
						}

						PlayerData pd = pm.getPlayerData(player);
						if (pd == null) {
							continue;
						}
						ActionBarGroup lastAnnouncement = null;
						// An empty stored name means nothing has been shown yet, so
						// getNextAnnouncement receives null.
						if (!pd.getLastAnnouncement().equals("")) {
							lastAnnouncement = ActionBarAPI.getActionBarGroupByName(pd.getLastAnnouncement());
						}
						ActionBarGroup announcement = getPlugin().getNextAnnouncement(player, lastAnnouncement);
						if (announcement != null) {
							// The old override is removed before the new group is shown, so only
							// the newest announcement stays active.
							if (lastAnnouncement != null) {
								ActionBarAPI.removeActionbarOverride(player, lastAnnouncement.getGroupName());
							}
							ActionBarAPI.showActionbar(player, announcement.getGroupName());
							pd.setLastAnnouncement(announcement.getGroupName());
							ConsoleLogger.debug(StringDecryptor.decrypt("") + player.getName()
									+ StringDecryptor.decrypt("") + announcement.getGroupName());
						}
					} catch (Exception ex) {
						// Catching per player keeps one failing player from stopping the rest of
						// the pass.
						ConsoleLogger.error(ex);
					}
				}
			}
		} catch (Exception ex) {
			// Catches failures outside the per-player block, such as listing players, and logs
			// them instead of letting the timer task throw.
			ConsoleLogger.error(ex);
		}
	}
	
	/**
	 * @return the plugin
	 */
	public ActionBar getPlugin() {
		return plugin;
	}

	/**
	 * @param plugin the plugin to set
	 */
	public void setPlugin(ActionBar plugin) {
		this.plugin = plugin;
	}
	
}

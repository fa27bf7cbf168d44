/*
 * Handles one configured action bar group. It reads its lines and its randomized, placeholder,
 * announcement and interval settings from a YAML section, then starts two async repeating tasks.
 * The renderer advances a per-player copy of the animation every interval ticks. The refresher
 * sends each recipient the last rendered line, or a pending instant message, at least once per
 * second. getRecipients decides who sees the group from per-player override lists, toggle state,
 * permission and the plugin's disabled list, and showMessage temporarily replaces the animation
 * for those recipients.
 */
package be.velledex.actionbar;

import be.velledex.actionbar.api.ActionBarAssigning;
import be.velledex.actionbar.user.PlayerData;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.animation.Animation;
import be.velledex.actionbarcore.update.ServerInfo;
import be.velledex.actionbarcore.util.color.ColorUtil;
import be.velledex.actionbarcore.util.chat.ActionBarMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.Plugin;

public class ActionBarGroup {

	private String groupName = "";
	/**
	 * Holds one Animation copy per player UUID, so each player advances frames independently of
	 * the template in actionBar. Entries are created lazily by the renderer, send or addPlayer,
	 * and are dropped by removePlayer. The async timers and other callers share it, hence the
	 * concurrent map.
	 */
	Map<UUID, Animation> playerBars = new ConcurrentHashMap<UUID, Animation>();
	private Animation actionBar = null;
	private int interval = -1;
	private Plugin plugin = null;
	private boolean announcement = false;
	private boolean placeholders = false;
	/** The instant message that should be displayed */
	String message = "";
	@SuppressWarnings("unused")
	private ActionBarAssigning assigner = null;

	private transient Map<Object, Boolean> visibilityCache = new ConcurrentHashMap<Object, Boolean>();

	public ActionBarGroup(Plugin plugin, String path, final String actionBarGroupName, YamlConfiguration configuration) {
		this.plugin = plugin;
		this.groupName = actionBarGroupName;
		List<String> lines = null;
		// Lines come from the first key when it exists, otherwise from the second key; a missing
		// list gives getStringList's empty list.
		if (configuration.contains(
				path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""))) {
			lines = configuration.getStringList(
					path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""));
		} else {
			lines = configuration.getStringList(
					path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""));
		}

		Animation animation = new Animation(lines);
		animation.setRandomized(configuration.getBoolean(
				path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt("")));

		placeholders = configuration.getBoolean(
				path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""));

		announcement = configuration.getBoolean(
				path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""));
		
		if (isPlaceholders()) {
			animation.setEndless(false);
		}

		setActionBar(animation);
		// A tick count used as the renderer's period and as the upper bound of the refresh period.
		interval = configuration
				.getInt(path + StringDecryptor.decrypt("") + actionBarGroupName + StringDecryptor.decrypt(""));
		// Run renderer
		plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				if (message != "") {
					// Display message
					return;
				}
				for (Player player : getRecipients()) {
					if (!playerBars.containsKey(player.getUniqueId())) {
						playerBars.put(player.getUniqueId(), new Animation(getActionBar()));
					}
					playerBars.get(player.getUniqueId()).getText(player);
				}
			}
		}, 0L, interval);
		// Run refresh
		plugin.getServer().getScheduler().runTaskTimerAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				for (Player player : getRecipients()) {
					send(player);
				}
			}
		}, 0L, (interval < 20 ? interval : 20L));
	}

	/**
	 * Send this action bar to a player
	 * 
	 * @param player
	 *            the player to send the action bar to
	 */
	public void send(Player player) {
		// Players outside getRecipients get nothing. For a first-time recipient, a copy is made
		// and advanced once, so getLastLine has a frame to return.
		if (getRecipients().contains(player)) {
			if (!playerBars.containsKey(player.getUniqueId())) {
				Animation newAnimation = new Animation(getActionBar());
				newAnimation.getText(player);
				playerBars.put(player.getUniqueId(), newAnimation);
			}
			Animation animation = playerBars.get(player.getUniqueId());
			// An instant message takes precedence over the animation's current frame.
			new ActionBarMessage(message == "" ? animation.getLastLine() : message).send(player);
		}
	}

	/**
	 * Get recipients for the action bar
	 * 
	 * @return a list of players
	 */
	public List<Player> getRecipients() {
		ActionBar plugin = (ActionBar) this.plugin;
		List<Player> recipients = new ArrayList<Player>();
		// Each online player not in the plugin's disabled list is checked, and only the last entry
		// of their override list counts.
		for (Player player : ServerInfo.getOnlinePlayersCompat()) {
			if (!plugin.getDisableSending().contains(player)) {
				PlayerData data = PlayerManager.getInstance().getPlayerData(player);
				// Get top level override group
				List<String> overrides = data.getOverride();
				String overrideGroup = "";
				if (overrides.size() > 0) {
					overrideGroup = overrides.get(overrides.size() - 1);
				}
				// With an override, the player sees only the group it names, and only while
				// toggled; permission and the announcement flag are not checked. Example:
				// overrides [vip, staff] show this group only if it is named staff.
				if (!overrideGroup.equals("")) {
					if (overrideGroup.equals(getGroupName())) {
						boolean send = true;
						boolean player_issue = false;
						if (getGroupName().equals(overrideGroup)) {
							player_issue = true;
						}
						boolean inDisabledWorld = false;
						if (data.isToggled()) {
							if (inDisabledWorld && !overrideGroup.equals(getGroupName())) {
								send = false;
							}
							if (send) {
								if (data.isToggled()) {
									if (!player_issue) {
										continue;
									}
									recipients.add(player);
								}
							}
						}
					} else {
						continue;
					}

				} else {
					// Without an override, the player needs this group's permission, the group
					// must not be an announcement, and the player must be toggled on.
					if (hasPermission(player) && !isAnnouncement()) {
						boolean inDisabledWorld = false;
						if (!inDisabledWorld) {
							if (data.isToggled()) {
								recipients.add(player);
							}
						}
					}
				}
			}
		}
		return recipients;
	}

	/**
	 * Remove the player from the ActionBarGroup
	 * 
	 * @param player
	 *            the player to remove
	 */
	public void removePlayer(Player player) {
		try {
			// Removes the matching UUID and stops; any exception is swallowed, and a player with
			// no entry is a no-op.
			for (UUID key : playerBars.keySet()) {
				if (key.equals(player.getUniqueId())) {
					playerBars.remove(key);
					return;
				}
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Add the player to the ActionBarGroup with a fresh copy of its animation
	 * 
	 * @param player
	 *            the player to add
	 */
	public void addPlayer(Player player) {
		if (!playerBars.containsKey(player.getUniqueId())) {
			playerBars.put(player.getUniqueId(), new Animation(getActionBar()));
		}
	}

	/**
	 * Find out if the group applies to the player
	 * 
	 * @param player
	 *            the player to check
	 * @return true when the player holds the group's permission
	 */
	public boolean isApplicable(Player player) {
		return hasPermission(player);
	}

	public boolean hasPermission(Player player) {
		// The node checked is a fixed prefix followed by the group name.
		if (player.hasPermission(StringDecryptor.decrypt("") + this.getGroupName())) {
			return true;
		}

		return false;
	}

	public void registerPermission() {
		// One group name is skipped. For the others, the node is registered with default FALSE, so
		// only explicit grants pass hasPermission. A failure, such as addPermission rejecting a
		// node already registered on reload, is ignored.
		if (getGroupName().equalsIgnoreCase(StringDecryptor.decrypt(""))) {
			return;
		}
		Permission newPermission = new Permission(StringDecryptor.decrypt("") + this.getGroupName().toLowerCase());
		try {

			Bukkit.getPluginManager().addPermission(newPermission);

			Bukkit.getPluginManager().getPermission(newPermission.getName()).setDefault(PermissionDefault.FALSE);
		} catch (Exception ex) {
		}
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * Show message
	 * 
	 * @param message
	 *            the message to show
	 * @param time
	 *            how long to show it, in seconds
	 */
	public void showMessage(String message, int time) {
		this.message = ColorUtil.colorize(message);
		// Placeholders are resolved once with a null player, so every recipient sees the same
		// text; each key found is replaced throughout the message.
		TreeMap<String, String> placeholders = PlaceholderManager.getInstance()
				.resolvePlaceholders(new TreeMap<String, String>(), this.message, null);
		for (String placeHolder : placeholders.keySet()) {
			this.message = this.message
					.replace(placeHolder, placeholders.get(placeHolder));
		}
		for (Player player : getRecipients()) {
			send(player);
		}

		// Schedule delay after task; it clears only this message, not a later one
		final String shown = this.message;
		// time is in seconds and converted to ticks: time 3 clears the message after 60 ticks.
		BasePlugin.getInstance().getServer().getScheduler().runTaskLaterAsynchronously(BasePlugin.getInstance(),
				new Runnable() {
					@Override
					public void run() {
						if (ActionBarGroup.this.message == shown) {
							ActionBarGroup.this.message = "";
						}
					}
				}, time * 20L);
	}

	public Animation getActionBar() {
		return actionBar;
	}

	public void setActionBar(Animation actionBar) {
		this.actionBar = actionBar;
	}

	public void clearBar() {
		// Resets only the template animation; the per-player copies in playerBars keep their
		// position.
		actionBar.reset();
	}

	public boolean isAnnouncement() {
		return announcement;
	}

	public boolean isPlaceholders() {
		return placeholders;
	}
}

/*
 * Bukkit plugin entry point that turns config-driven action bar groups into live displays across
 * the server lifecycle. The base class drives the lifecycle hooks. loadConfiguration checks for
 * the placeholder plugin, starts the announcer and calls reloadGroups, which rebuilds the group
 * list from one config section. Groups, listeners and the announcer read the shared group list and
 * the disableSending list through this instance. getNextAnnouncement cycles each player through
 * the announcement groups they hold permission for. On disable, scheduled tasks are cancelled and
 * all player data is saved.
 */
package be.velledex.actionbar;

import be.velledex.actionbar.command.ActionBarCommand;
import be.velledex.actionbar.hooks.PlaceholderAPIHook;
import be.velledex.actionbar.hooks.UpdaterHook;
import be.velledex.actionbar.listeners.ActionbarJoinListener;
import be.velledex.actionbar.listeners.DisableSendingListener;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.animation.EffectRegistry;
import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.update.Version;
import be.velledex.actionbarcore.libraries.LibraryLoader;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.update.EventListenerSet;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util.chat.ActionBarMessage;
import be.velledex.placeholderapi.PlaceholderAPI;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class ActionBar extends BasePlugin {
	/**
	 * Rebuilt in place by reloadGroups in config key order; getUsedPlaceholders and
	 * getAnnouncementGroups iterate it, so that order also sets the announcement rotation order.
	 */
	private List<ActionBarGroup> actionbarGroups = new ArrayList<ActionBarGroup>();
	/**
	 * List of players we can't send the actionbar to
	 */
	private List<Player> disableSending = new ArrayList<Player>();
	/**
	 * Created on each loadConfiguration run that gets past the placeholder plugin check; it stays
	 * null if the plugin disables itself there.
	 */
	private ActionBarAnnouncer announcer = null;

	@Override
	public void onEnable() {
		super.onEnable();
	}

	@Override
	public void onDisable() {
		super.onDisable();
		// Cancels every repeating task this plugin scheduled, including the two timers each
		// ActionBarGroup starts, before player data is saved.
		Bukkit.getScheduler().cancelTasks(this);
		PlayerManager.getInstance().saveAll();
	}

	@Override
	public void loadLibraries() {
		super.loadLibraries();
	}

	@Override
	public void loadDependencies(PluginManager pm) {
		super.loadDependencies(pm);
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		LibraryLoader.load(LibraryLoader.Library.JPA);
		LibraryLoader.load(LibraryLoader.Library.ORMLITE_CORE);
		LibraryLoader.load(LibraryLoader.Library.ORMLITE_JDBC);
	}

	@Override
	public void loadConfiguration() {
		ActionBarMessage.init();
		// Cancelling this plugin's tasks before rebuilding keeps the old groups' timers and the
		// old announcer from running alongside the new ones after a reload.
		Bukkit.getScheduler().cancelTasks(this);
		PluginConfigLoader.setConfigVersion(6);
		super.loadConfiguration();
		Plugin papi = Bukkit.getPluginManager().getPlugin(StringDecryptor.decrypt(""));
		// A missing placeholder plugin, or one older than the required version, disables this
		// plugin and returns before effects, the announcer or any group is set up.
		if (papi != null) {
			Version papiVersion = new Version(papi.getDescription().getVersion());
			if (papiVersion.isOlderThan(new Version(StringDecryptor.decrypt("")))) {
				ConsoleLogger
						.severe(StringDecryptor.decrypt(""));
				disablePlugin();
				return;
			}
			// Init placeholder API
			new PlaceholderAPIHook(this, (PlaceholderAPI) papi);
		} else {
			ConsoleLogger.severe(StringDecryptor.decrypt(""));
			disablePlugin();
			return;
		}
		EffectRegistry.registerAll(this);
		announcer = new ActionBarAnnouncer(this);
		// The enabled flag and the interval are both read from the global config before start is
		// called.
		announcer.setEnabled(PluginConfigLoader.getConfig().getBoolean(StringDecryptor.decrypt("")));
		announcer.setInterval(PluginConfigLoader.getConfig().getInt(StringDecryptor.decrypt("")));
		announcer.start();
		reloadGroups();
	}

	@Override
	public void reloadGroups() {
		try {
			// Clearing first means groups removed from the config disappear. If the section is
			// absent, getConfigurationSection returns null, the exception is printed, and the list
			// stays empty.
			actionbarGroups.clear();
			for (String subSectionPath : PluginConfigLoader.getConfig()
					.getConfigurationSection(StringDecryptor.decrypt("")).getKeys(false)) {
				ConsoleLogger.info(StringDecryptor.decrypt("") + subSectionPath
						+ StringDecryptor.decrypt(""));

				ActionBarGroup actionBarGroup = new ActionBarGroup(this, StringDecryptor.decrypt(""),
						subSectionPath, PluginConfigLoader.getConfig());
				actionBarGroup.registerPermission();
				actionbarGroups.add(actionBarGroup);
			}
			// When this config flag is set, PlaceholderManager drops every pack that no group
			// references, using the deduplicated list from getUsedPlaceholders.
			if (PluginConfigLoader.getConfig().getBoolean(StringDecryptor.decrypt(""))) {
				PlaceholderManager.getInstance().removePacksNotIn(getUsedPlaceholders());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Get a list of all the PAPI placeholder pack in use.
	 *
	 * @return List of placeholder packs
	 */
	public List<PlaceholderPack> getUsedPlaceholders() {
		// The contains check keeps only the first occurrence, so a pack shared by two groups
		// appears once.
		List<PlaceholderPack> lst = new ArrayList<PlaceholderPack>();
		for (ActionBarGroup group : getActionbarGroups()) {
			for (PlaceholderPack pack : group.getActionBar().getPlaceholderPacks()) {
				if (!lst.contains(pack)) {
					lst.add(pack);
				}
			}
		}
		return lst;
	}

	/**
	 * Retrieves a list of announcements for the specified user
	 * 
	 * @param player
	 *            the player to check the permissions of
	 * @return announcement groups the player may see
	 */
	public List<ActionBarGroup> getAnnouncementGroups(Player player) {
		List<ActionBarGroup> groups = new ArrayList<ActionBarGroup>();
		for (ActionBarGroup group : getActionbarGroups()) {
			// A group is kept only if it is flagged as an announcement and the player holds its
			// permission; list order is preserved.
			if (group.isAnnouncement()) {
				if (group.hasPermission(player)) {
					groups.add(group);
				}
			}
		}
		return groups;
	}

	/**
	 * Gets the next announcement for the player
	 * 
	 * @param player
	 *            the player to get the announcement for
	 * @param currentAnnouncement
	 *            the announcement currently shown, or null
	 * @return the next announcement group, or null when there is none
	 */
	public ActionBarGroup getNextAnnouncement(Player player, ActionBarGroup currentAnnouncement) {
		List<ActionBarGroup> announcementGroups = getAnnouncementGroups(player);
		boolean isContained = false;
		// If the current announcement is no longer in the player's list, because permission was
		// lost or the group was removed on reload, it is treated as null so the rotation starts
		// over. Matching is by group name, ignoring case.
		if (currentAnnouncement != null) {
			for (ActionBarGroup group : announcementGroups) {
				if (currentAnnouncement.getGroupName().equalsIgnoreCase(group.getGroupName())) {
					isContained = true;
					break;
				}
			}

			if (!isContained) {
				// Reset current announcement && start over
				currentAnnouncement = null;
			}
		}
		// Each group's successor wraps to index 0 after the last. With [A, B, C]: current B
		// returns C, and current C returns A. A null current returns B, because the first
		// iteration returns the successor of index 0. A single group returns itself, and an empty
		// list returns null.
		for (int i = 0; i < announcementGroups.size(); i++) {
			ActionBarGroup group = announcementGroups.get(i);
			ActionBarGroup nextGroup = null;
			if ((i + 1) < announcementGroups.size()) {
				nextGroup = announcementGroups.get(i + 1);
			} else {
				nextGroup = announcementGroups.get(0);
			}
			if (currentAnnouncement != null) {
				if (group.getGroupName().equalsIgnoreCase(currentAnnouncement.getGroupName())) {
					// Get next announcement
					return nextGroup;
				}
			} else {
				return nextGroup;
			}
		}
		return null;
	}

	@Override
	public void registerListeners(PluginManager pm) {
		super.registerListeners(pm);
		new ActionbarJoinListener(this);
		// DisableSendingListener is registered only if this flag is set at the moment listeners
		// are registered.
		if (PluginConfigLoader.getConfig().getBoolean(StringDecryptor.decrypt(""))) {
			new DisableSendingListener(this);
		}
	}

	@Override
	public void registerCommands() {
		super.registerCommands();
		new ActionBarCommand(this, StringDecryptor.decrypt(""), "", null, false);
	}

	@Override
	public void registerManagers() {
		super.registerManagers();
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		DebugReporter.sendDebugInfo(new Config(this, PluginConfigLoader.getConfig().getString(StringDecryptor
				.decrypt(""))));
		// The same resource id goes to both the update checker and the updater hook.
		int resourceId = 1458;
		if (PluginConfigLoader.getConfig().getBoolean(StringDecryptor.decrypt(""))) {
			// Update check
			final EventListenerSet updateEvent = new EventListenerSet(this, resourceId);
			// When an update is reported, UpdaterHook is created only if a further plugin is
			// present. Any Throwable from that step is logged as a warning, so startup continues.
			if (updateEvent.checkUpdate(this.getDescription().getVersion())) {
				ConsoleLogger.warning(Config.getPrefix(false, null) + StringDecryptor.decrypt("")
						+ this.getName() + StringDecryptor.decrypt(""));
				try {
					if (Bukkit.getPluginManager().getPlugin(StringDecryptor.decrypt("")) != null) {
						new UpdaterHook(this, resourceId);

					}
				} catch (Throwable t) {
					ConsoleLogger.warning(t);
				}
			} else {
				ConsoleLogger.warning(Config.getPrefix(false, null) + StringDecryptor.decrypt(""));
			}
		}
		EventListenerSet.checkVersion(this);
		new PlayerManager(this);
	}

	@Override
	public void registerSchedulers() {
		super.registerSchedulers();
	}

	@Override
	public void registerChannels() {
		super.registerChannels();
	}

	public List<ActionBarGroup> getActionbarGroups() {
		return actionbarGroups;
	}

	/**
	 * Swaps the reference; callers that kept the old list from getActionbarGroups no longer see
	 * what reloadGroups changes.
	 */
	public void setActionbarGroups(List<ActionBarGroup> actionbarGroups) {
		this.actionbarGroups = actionbarGroups;
	}

	/**
	 * Returns the live list, so additions made elsewhere take effect in
	 * ActionBarGroup.getRecipients on its next call.
	 */
	public List<Player> getDisableSending() {
		return disableSending;
	}

	public void setDisableSending(List<Player> disableSending) {
		this.disableSending = disableSending;
	}
}

/*
 * Keeps a static list of event hooks for third-party plugins and decides, per hook, whether to
 * enable it. registerHook walks the hook's conditions, using a PLUGIN condition to find the target
 * plugin that the MAIN and VERSION checks then inspect, and stops at the first failed condition. A
 * hook that stays enabled gets YAML storage and its config loaded, then has its listeners
 * registered with Bukkit and start called. Every hook, enabled or not, joins the list;
 * unregisterHooks removes listeners of enabled hooks and empties it.
 */
package be.velledex.actionbarcore;

import be.velledex.actionbar.StringDecryptor;
import be.velledex.actionbarcore.lookup.PluginLookup;
import be.velledex.actionbarcore.update.Version;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.placeholderapi.internal.eventhooks.BaseEventHook;
import be.velledex.placeholderapi.internal.eventhooks.BaseEventHook.EventCondition;
import be.velledex.placeholderapi.internal.storage.YamlStorage;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;

/**
 * Handles third-party hooking into a specific plugin
 */
public class HookManager {
	/**
	 * Static, so it is shared by every HookManager object; the accessors below do not limit how
	 * many managers exist.
	 */
	private static List<BaseEventHook> hooks = new ArrayList<BaseEventHook>();
	private static HookManager instance = null;

	/**
	 * Each new manager replaces the static instance, so getInstance returns the most recently
	 * constructed one.
	 */
	public HookManager() {
		setInstance(this);
	}

	public static HookManager getInstance() {
		if (instance == null)
			instance = new HookManager();
		return instance;
	}

	public static void setInstance(HookManager instance) {
		HookManager.instance = instance;
	}

	/**
	 * Unregister hooks
	 */
	public void unregisterHooks() {
		for (BaseEventHook hook : hooks) {
			// Only enabled hooks are unregistered, since disabled ones never had events
			// registered. An exception for one hook is printed and the loop moves on.
			if (hook.isEnabled()) {
				try {

					ConsoleLogger.info(StringDecryptor.decrypt("") + hook.getName());
					HandlerList.unregisterAll(hook);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		hooks.clear();
	}

	/**
	 * Register a third-party hook
	 * 
	 * @param hook
	 *            Hook
	 */
	public void registerHook(BaseEventHook hook) {
		try {
			Plugin hookPlugin = null;
			// Check conditions until the first one that fails
			for (EventCondition condition : hook.getEventConditions().keySet()) {
				boolean passed = false;
				switch (condition) {
				case MAIN:
					if (hookPlugin == null) {
						hook.setEnabled(false);
						break;
					}
					// MAIN and VERSION are substring tests. For example, a required "1.2" matches
					// a plugin version "11.2.0".
					if (hookPlugin.getDescription().getMain().contains((String) hook.getEventConditions().get(condition))) {
						hook.setEnabled(true);
						passed = true;
					} else
						hook.setEnabled(false);
					break;
				case PLUGIN:
					if (PluginLookup.isAvailable((String) hook.getEventConditions().get(condition))) {
						hookPlugin = PluginLookup.getPlugin((String) hook.getEventConditions().get(condition));
						hook.setEnabled(true);
						passed = true;
					} else
						hook.setEnabled(false);
					break;
				case VERSION:
					if (hookPlugin == null) {
						hook.setEnabled(false);
						break;
					}
					if (hookPlugin.getDescription().getVersion()
							.contains((String) hook.getEventConditions().get(condition))) {
						hook.setEnabled(true);
						passed = true;
					} else
						hook.setEnabled(false);
					break;
				case VERSION_IS_HIGHER:
					if (hookPlugin == null) {
						hook.setEnabled(false);
						break;
					}
					Version condVersion = new Version((String) hook.getEventConditions().get(condition));
					Version version = new Version(hookPlugin.getDescription().getVersion());
					// Passes when compare returns zero or any positive value.
					if (condVersion.compare(version) >= 0) {
						hook.setEnabled(true);
						passed = true;
					} else
						hook.setEnabled(false);
					break;
				case VERSION_IS_LOWER:
					if (hookPlugin == null) {
						hook.setEnabled(false);
						break;
					}
					Version condVersion1 = new Version((String) hook.getEventConditions().get(condition));
					Version version1 = new Version(hookPlugin.getDescription().getVersion());
					// Only an exact -1 from compare passes, so any other negative result fails.
					if (condVersion1.compare(version1) == -1) {
						hook.setEnabled(true);
						passed = true;
					} else
						hook.setEnabled(false);
					break;
				// Unknown conditions leave passed false, so they also stop the loop and leave the
				// enabled state as earlier conditions set it.
				default:
					break;
				}
				if (!passed)
					break;
			}
		} catch (Exception ex) {
			// Any exception, such as an unparsable version string, disables the hook.
			ConsoleLogger.error(ex);
			hook.setEnabled(false);
		}

		// Generate config
		hook.generateConfig();

		if (hook.isEnabled()) {
			ConsoleLogger.debug(StringDecryptor.decrypt("") + hook.getName() + StringDecryptor.decrypt(""));
			// The storage name is a fixed prefix joined to the lowercased short name, so two hooks
			// with short names differing only in case share one file.
			hook.setStorage(new YamlStorage(hook.getPlugin(), StringDecryptor.decrypt(""),
					StringDecryptor.decrypt("") + hook.getShortName().toLowerCase(), hook.getConfigVersion(),
					hook.getConfigTemplate(), 1));
			hook.loadConfig();
		}

		// Re-tested rather than merged with the block above, so a hook that loadConfig disables
		// never gets its events registered or started.
		if (hook.isEnabled()) {
			ConsoleLogger.info(StringDecryptor.decrypt("") + hook.getName() + StringDecryptor.decrypt(""));
			Bukkit.getPluginManager().registerEvents(hook, hook.getPlugin());
			hook.start();
		}
		// Added even when disabled, so the list holds every registered hook, and unregisterHooks
		// skips the disabled ones.
		hooks.add(hook);
	}

}

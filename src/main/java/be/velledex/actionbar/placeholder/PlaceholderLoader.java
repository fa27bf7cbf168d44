/*
 * Sets up placeholders and their event triggers each time it is constructed. Old hooks are
 * unregistered, modules are loaded, the action bar trigger handler is registered, and the plugin
 * is registered with the placeholder API. A static flag makes the placeholder-added listener
 * register once per class load, so building the loader again does not stack listeners. When a
 * placeholder is added, the listener clears the bar of every action bar group.
 */
package be.velledex.actionbar.placeholder;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.ActionBarGroup;
import be.velledex.actionbar.ActionBarTriggerHandler;
import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.HookManager;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.module.ModuleManager;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.placeholderapi.PlaceholderAPI;
import be.velledex.placeholderapi.PlaceholderReplacer;
import be.velledex.placeholderapi.events.PlaceholderAddedEvent;
import be.velledex.placeholderapi.internal.eventhooks.BaseEventHook;

import java.io.IOException;

import org.bukkit.plugin.Plugin;
import org.json.simple.parser.ParseException;

public class PlaceholderLoader {
	/**
	 * Static so it outlives each loader instance; it is set once the first listener has been
	 * added.
	 */
	private static boolean registered = false;

	public PlaceholderLoader(Plugin plugin, PlaceholderAPI api) {
		// Remove previous hooks
		HookManager.getInstance().unregisterHooks();
		// Load Placeholders
		loadPlaceholders();
		// Register Triggers
		registerTriggers();

		// This registration runs on every construction, unlike the listener below.
		api.registerMVdWPlugin(plugin, PlaceholderManager.getInstance());
		if (!registered) {
			PlaceholderAddedListener listener = new PlaceholderAddedListener();
			api.addPlaceholderListener(listener);
			registered = true;
		}
	}

	/**
	 * Load the placeholders
	 */
	public void loadPlaceholders() {
		ConsoleLogger.info("Loading placeholders and event triggers ...");
		ModuleManager moduleManager = new ModuleManager();
		// Event hooks are enabled before any module is loaded.
		moduleManager.setEventHooksEnabled(true);
		
		try {
			// With placeholder.force-all set, modules go through forceLoadModules; otherwise
			// through loadModules.
			if (PluginConfigLoader.getConfig().getBoolean("placeholder.force-all"))
				moduleManager.forceLoadModules();
			else
				moduleManager.loadModules();
		} catch (IOException | ParseException e) {
			// Load errors are printed and execution continues, so the counts below reflect
			// whatever did load.
			e.printStackTrace();
		}
		ConsoleLogger.info("Loaded "
				+ PlaceholderManager.getInstance()
						.getPlaceHolderEnabledCount()
				+ " of the "
				+ PlaceholderManager.getInstance().getPlaceHolderCount()
				+ " placholders");
		// Disabled packs are removed only after the counts are logged, so the logged total still
		// includes them.
		if (PluginConfigLoader.getConfig().getBoolean("placeholder.clear-unused")) {
			PlaceholderManager.getInstance().removeDisabledPacks();
		}
	}

	/**
	 * Register triggers for the placeholders
	 */
	public void registerTriggers() {
		BaseEventHook.registerTriggerEvent(new ActionBarTriggerHandler());
	}

	/**
	 * Listen for added placeholders in order to clear the bars
	 */
	public class PlaceholderAddedListener implements PlaceholderAddedEvent {
		@Override
		public void onPlaceholderAdded(Plugin plugin, String regex,
				PlaceholderReplacer placeholderReplacer) {
			// The cast assumes the base plugin instance is the ActionBar plugin; a null instance
			// or null group list means there is nothing to clear.
			ActionBar actionBar = (ActionBar) BasePlugin.getInstance();
			if (actionBar == null)
				return;
			if (actionBar.getActionbarGroups() != null)
				for (ActionBarGroup group : actionBar.getActionbarGroups()) {
					// Every group's bar is cleared on each added placeholder, whichever plugin
					// added it.
					group.clearBar();
				}
		}
	}
}

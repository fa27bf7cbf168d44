// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.eventhooks;

import be.velledex.placeholderapi.internal.storage.YamlBuilder;
import be.velledex.placeholderapi.internal.storage.YamlStorage;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

/**
 * A listener that hooks into the events of another plug-in and fires the registered triggers.
 * It is enabled unless one of its conditions fails.
 */
public abstract class BaseEventHook implements Listener {
	/**
	 * Conditions a hook can put on the plug-in it hooks into, checked in this order.
	 */
	public enum EventCondition {
		PLUGIN, MAIN, VERSION, VERSION_IS_HIGHER, VERSION_IS_LOWER
	}

	private static final List<TriggerEvent> triggers = new ArrayList<TriggerEvent>();

	private final Plugin plugin;
	private final String name;
	private final String shortName;
	private final int configVersion;
	private final Map<EventCondition, Object> eventConditions = new EnumMap<EventCondition, Object>(EventCondition.class);
	private boolean enabled = true;
	private YamlBuilder configTemplate = null;
	private YamlStorage storage = null;

	/**
	 * @param plugin
	 *            Plug-in that loads the hook
	 * @param name
	 *            Name of the hook
	 * @param shortName
	 *            Short name, used for its config file
	 * @param configVersion
	 *            Version of its config file
	 */
	public BaseEventHook(Plugin plugin, String name, String shortName, int configVersion) {
		this.plugin = plugin;
		this.name = name;
		this.shortName = shortName;
		this.configVersion = configVersion;
	}

	/**
	 * Register a trigger told by every hook; it replaces an earlier trigger of the same class.
	 * 
	 * @param trigger
	 *            Trigger
	 */
	public static void registerTriggerEvent(TriggerEvent trigger) {
		for (int i = 0; i < triggers.size(); i++) {
			if (triggers.get(i).getClass() == trigger.getClass()) {
				triggers.set(i, trigger);
				return;
			}
		}
		triggers.add(trigger);
	}

	/**
	 * Switch the registered triggers on for a player
	 * 
	 * @param player
	 *            Player
	 * @param data
	 *            Data of the trigger
	 */
	protected void enableTriggers(Player player, String data) {
		for (TriggerEvent trigger : new ArrayList<TriggerEvent>(triggers)) {
			trigger.enableEvent(player, data);
		}
	}

	/**
	 * Switch the registered triggers off for a player
	 * 
	 * @param player
	 *            Player
	 * @param data
	 *            Data of the trigger
	 */
	protected void disableTriggers(Player player, String data) {
		for (TriggerEvent trigger : new ArrayList<TriggerEvent>(triggers)) {
			trigger.disableEvent(player, data);
		}
	}

	/**
	 * Called once the hook is enabled and registered as a listener
	 */
	public abstract void start();

	/**
	 * Create the config template with the config version, once
	 */
	public void generateConfig() {
		if (configTemplate == null) {
			configTemplate = new YamlBuilder();
			configTemplate.addPart(" " + name);
			configTemplate.addPart("config", configVersion);
		}
	}

	/**
	 * Load the hook's config file
	 */
	public void loadConfig() {
		storage.loadConfig(1);
	}

	/**
	 * @return Conditions on the hooked plug-in with their values
	 */
	public Map<EventCondition, Object> getEventConditions() {
		return eventConditions;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public int getConfigVersion() {
		return configVersion;
	}

	public YamlBuilder getConfigTemplate() {
		return configTemplate;
	}

	public void setStorage(YamlStorage storage) {
		this.storage = storage;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}

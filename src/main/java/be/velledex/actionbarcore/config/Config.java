package be.velledex.actionbarcore.config;

import be.velledex.actionbarcore.files.YamlConfigFile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The plugin's messages. A message comes from the language file lang/&lt;language&gt;.yml in the
 * data folder when it has the key, else from the defaults the commands add, else from
 * config.yml.
 */
public class Config {
	/** Buyer id, filled in by the marketplace on download; this copy carries none. */
	public static String userId = "%%__USER__%%";

	/**
	 * Set by the latest constructor. The static getters read only this one, so building a second
	 * Config replaces the first.
	 */
	private static Config instance = null;
	private Plugin plugin = null;
	private YamlConfigFile languageFile = null;
	private Map<String, String> defaults = new LinkedHashMap<String, String>();

	/**
	 * Load the messages of a language; this becomes the instance the static getters read. The
	 * language file is optional: it is neither created nor version checked.
	 * 
	 * @param plugin
	 *            Plugin
	 * @param language
	 *            Language name, the file lang/&lt;language&gt;.yml is read when it exists
	 */
	public Config(Plugin plugin, String language) {
		this.plugin = plugin;
		this.languageFile = new YamlConfigFile(plugin, "lang", language, true, -1, 0);
		instance = this;
	}

	/**
	 * Get the current messages
	 * 
	 * @return Instance, null before one is created
	 */
	public static Config getInstance() {
		return instance;
	}

	/**
	 * Get the plugin the messages belong to
	 * 
	 * @return Plugin
	 */
	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * Add a default message, used when the language file lacks the key
	 * 
	 * @param key
	 *            Message key
	 * @param value
	 *            Message
	 */
	public void addDefault(String key, String value) {
		defaults.put(key, value);
	}

	/**
	 * Same as {@link #addDefault(String, String)}
	 * 
	 * @param key
	 *            Key
	 * @param value
	 *            Value
	 */
	public void addEntry(String key, String value) {
		addDefault(key, value);
	}

	/**
	 * Read the language file again
	 */
	public static void reload() {
		if (instance != null) {
			instance.languageFile.reload();
		}
	}

	private static YamlConfiguration getLanguageConfig() {
		return instance == null ? null : instance.languageFile.getConfig();
	}

	/**
	 * Get a message
	 * 
	 * @param key
	 *            Message key
	 * @return The language file's value, else the default, else config.yml's; null when none has it
	 */
	public static String getString(String key) {
		YamlConfiguration language = getLanguageConfig();
		// isString rather than contains, so a key holding a section or a list in the language file
		// falls through to the defaults.
		if (language != null && language.isString(key)) {
			return language.getString(key);
		}
		// containsKey, so a default stored as null is returned as null and config.yml is not
		// consulted.
		if (instance != null && instance.defaults.containsKey(key)) {
			return instance.defaults.get(key);
		}
		YamlConfiguration config = PluginConfigLoader.getConfig();
		// Null both before config.yml is loaded and when config.yml lacks the key.
		return config == null ? null : config.getString(key);
	}

	/**
	 * Get a list of messages
	 * 
	 * @param key
	 *            Message key
	 * @return The language file's list, else config.yml's; null before config.yml is loaded
	 */
	public static List<String> getStringList(String key) {
		YamlConfiguration language = getLanguageConfig();
		// Lists skip the defaults map, which holds only strings.
		if (language != null && language.isList(key)) {
			return language.getStringList(key);
		}
		YamlConfiguration config = PluginConfigLoader.getConfig();
		return config == null ? null : config.getStringList(key);
	}

	/**
	 * Get a message
	 * 
	 * @param key
	 *            Message key
	 * @return As {@link #getString(String)}, but "" when no source has it
	 */
	public static String getMessage(String key) {
		String message = getString(key);
		return message == null ? "" : message;
	}

	/**
	 * Get a message for a receiver; all receivers share the one language
	 * 
	 * @param key
	 *            Message key
	 * @param sender
	 *            Receiver
	 * @return As {@link #getMessage(String)}
	 */
	public static String getMessage(String key, CommandSender sender) {
		return getMessage(key);
	}

	/**
	 * Get the message prefix followed by the colour of the message
	 * 
	 * @param error
	 *            The message reports an error: red, else gray
	 * @param sender
	 *            Receiver
	 * @return Prefix with '&amp;' colour codes
	 */
	public static String getPrefix(boolean error, CommandSender sender) {
		// Example: the prefix "&8[AB] " gives "&8[AB] &c" for an error, so the text that follows
		// takes the colour.
		return getMessage("prefix", sender) + (error ? "&c" : "&7");
	}
}

// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal;

import be.velledex.placeholderapi.internal.annotations.ModuleAuthor;
import be.velledex.placeholderapi.internal.annotations.ModuleName;
import be.velledex.placeholderapi.internal.annotations.ModuleVersion;
import be.velledex.placeholderapi.internal.storage.YamlBuilder;
import be.velledex.placeholderapi.internal.storage.YamlStorage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A set of placeholders, kept as "{name}" with a description and a replacer each. A name ending in
 * "*" is a wildcard: it matches that name followed by anything.
 */
public abstract class PlaceholderPack {
	private final Plugin plugin;
	private final int configVersion;
	private final Map<String, PlaceholderReplacer<?>> placeholders = new LinkedHashMap<String, PlaceholderReplacer<?>>();
	private final Map<String, String> placeholderDescriptions = new LinkedHashMap<String, String>();
	private final String name;
	private final String author;
	private final String version;
	private final String actionName;
	/** Set by packs whose placeholders do something instead of giving a text. */
	protected boolean actionPlaceholder = false;
	private boolean enabled = true;
	private boolean module = false;
	private File jarFile = null;
	private String id = "";
	private YamlStorage storage = null;
	private YamlBuilder configBuilder = null;

	/**
	 * Name, author and version come from the Module annotations of the pack's class.
	 * 
	 * @param plugin
	 *            Plug-in that owns the pack
	 * @param configVersion
	 *            Version of the pack's config file
	 */
	public PlaceholderPack(Plugin plugin, int configVersion) {
		this.plugin = plugin;
		this.configVersion = configVersion;
		ModuleName moduleName = getClass().getAnnotation(ModuleName.class);
		ModuleAuthor moduleAuthor = getClass().getAnnotation(ModuleAuthor.class);
		ModuleVersion moduleVersion = getClass().getAnnotation(ModuleVersion.class);
		this.name = moduleName == null ? "" : moduleName.value();
		this.author = moduleAuthor == null ? "" : moduleAuthor.value();
		this.version = moduleVersion == null ? null : moduleVersion.value();
		this.actionName = this.name;
	}

	/**
	 * Called when the pack is enabled
	 */
	public abstract void onEnable();

	/**
	 * Called when the pack is unloaded
	 */
	public abstract void onDisable();

	private static String toKey(String placeholder) {
		String key = placeholder.toLowerCase();
		return key.startsWith("{") ? key : "{" + key + "}";
	}

	/**
	 * Add a placeholder
	 * 
	 * @param placeholder
	 *            Name, without braces
	 * @param description
	 *            Description
	 * @param replacer
	 *            Gives the result
	 */
	public void addPlaceholder(String placeholder, String description, PlaceholderReplacer<?> replacer) {
		placeholders.put(toKey(placeholder), replacer);
		placeholderDescriptions.put(toKey(placeholder), description == null ? "" : description);
	}

	/**
	 * Add a placeholder that also resolves for offline players
	 * 
	 * @param placeholder
	 *            Name, without braces
	 * @param description
	 *            Description
	 * @param playerRequired
	 *            Whether the result needs a player
	 * @param replacer
	 *            Gives the result
	 */
	public void addOfflinePlaceholder(String placeholder, String description, boolean playerRequired,
			PlaceholderReplacer<?> replacer) {
		replacer.setPlayerRequired(playerRequired);
		addPlaceholder(placeholder, description, replacer);
	}

	/**
	 * Remove a placeholder
	 * 
	 * @param placeholder
	 *            Name, with or without braces
	 */
	public void removePlaceholder(String placeholder) {
		placeholders.remove(toKey(placeholder));
		placeholderDescriptions.remove(toKey(placeholder));
	}

	/**
	 * Get the replacer of a placeholder; a wildcard matches names that start with its part before
	 * the "*".
	 * 
	 * @param placeholder
	 *            Name, with or without braces
	 * @return Replacer or null
	 */
	public PlaceholderReplacer<?> getPlaceholderReplacer(String placeholder) {
		String key = toKey(placeholder);
		if (placeholders.containsKey(key)) {
			return placeholders.get(key);
		}
		for (Map.Entry<String, PlaceholderReplacer<?>> entry : placeholders.entrySet()) {
			int star = entry.getKey().indexOf('*');
			if (star != -1 && key.startsWith(entry.getKey().substring(0, star))) {
				return entry.getValue();
			}
		}
		return null;
	}

	/**
	 * @return The placeholders, as "{name}"
	 */
	public Set<String> getPlaceholder() {
		return placeholders.keySet();
	}

	/**
	 * @return The placeholders with their descriptions
	 */
	public Map<String, String> getPlaceholderDescriptions() {
		return placeholderDescriptions;
	}

	/**
	 * @return true when a placeholder is a wildcard
	 */
	public boolean hasWildcards() {
		for (String placeholder : placeholders.keySet()) {
			if (placeholder.contains("*")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Create the config builder with the config version and the enabled switch, once
	 */
	public void generateConfig() {
		if (configBuilder != null) {
			return;
		}
		configBuilder = new YamlBuilder();
		configBuilder.addPart(" " + name + " placeholders" + (author.equals("") ? "" : " by " + author));
		configBuilder.addPart("config", configVersion);
		configBuilder.addPart("enabled", true);
	}

	/**
	 * @return The pack's config, or null before its storage is set
	 */
	public YamlConfiguration getConfig() {
		return storage == null ? null : storage.getConfig();
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public int getConfigVersion() {
		return configVersion;
	}

	public YamlBuilder getConfigBuilder() {
		return configBuilder;
	}

	public YamlStorage getStorage() {
		return storage;
	}

	public void setStorage(YamlStorage storage) {
		this.storage = storage;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	/**
	 * @return Version, or null for a pack without one
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @return Name used for the pack's config file
	 */
	public String getActionName() {
		return actionName;
	}

	public boolean isActionPlaceholder() {
		return actionPlaceholder;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return true when loaded from a module jar
	 */
	public boolean isModule() {
		return module;
	}

	public void setModule(boolean module) {
		this.module = module;
	}

	public File getJarFile() {
		return jarFile;
	}

	public void setJarFile(File jarFile) {
		this.jarFile = jarFile;
	}

	/**
	 * @return Id of the module on the module server, "" when not known
	 */
	public String getId() {
		return id;
	}
}

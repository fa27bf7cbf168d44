package be.velledex.actionbarcore.config;

import be.velledex.actionbarcore.files.YamlConfigFile;

import java.io.IOException;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * The plugin's config.yml. A file older than the config version is archived and renewed from the
 * bundled one.
 */
public class PluginConfigLoader {
	/**
	 * Static, so the last loader built replaces the file that every static getter reads.
	 */
	private static YamlConfigFile configFile = null;
	private static int configVersion = 0;

	/**
	 * Load config.yml from the plugin's data folder
	 * 
	 * @param plugin
	 *            Plugin
	 * @param version
	 *            Required config version
	 */
	public PluginConfigLoader(Plugin plugin, int version) {
		configFile = new YamlConfigFile(plugin, "", "config", false, version);
	}

	/**
	 * Get the loaded configuration
	 * 
	 * @return Configuration, null before it is loaded
	 */
	public static YamlConfiguration getConfig() {
		return configFile == null ? null : configFile.getConfig();
	}

	/**
	 * Get the required config version
	 * 
	 * @return Config version
	 */
	public static int getConfigVersion() {
		return configVersion;
	}

	/**
	 * Set the required config version, used by the next load
	 * 
	 * @param version
	 *            Config version
	 */
	public static void setConfigVersion(int version) {
		configVersion = version;
	}

	/**
	 * Get the text of config.yml
	 * 
	 * @return File contents, empty when it cannot be read
	 */
	public static String dumpConfig() {
		if (configFile == null || configFile.getFile() == null) {
			return "";
		}
		try {
			// Read straight from disk, so it shows the file as saved, including edits not yet
			// loaded. The bytes are decoded as UTF-8.
			return new String(Files.readAllBytes(configFile.getFile().toPath()), "UTF-8");
		} catch (IOException ex) {
			// A read failure gives the same empty text as a missing file.
			return "";
		}
	}
}

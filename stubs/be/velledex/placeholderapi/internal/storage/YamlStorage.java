// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal.storage;

import be.velledex.placeholderapi.internal.ui.SendConsole;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A YAML file in a folder of the plug-in's data folder. A missing file is copied from the
 * plug-in's bundled resource or written from a template; a file whose "config" version is older
 * than the wanted one is kept under an ".old" name and written again.
 */
public class YamlStorage {
	private final Plugin plugin;
	private final String directory;
	private final String name;
	private final boolean skipCreate;
	private final int configVersion;
	private final YamlBuilder template;
	private final int loadLevel;
	private YamlConfiguration config = null;

	/**
	 * Storage written from a template when missing
	 * 
	 * @param plugin
	 *            Owning plug-in
	 * @param directory
	 *            Folder in the data folder
	 * @param name
	 *            File name without ".yml"
	 * @param configVersion
	 *            Wanted config version
	 * @param template
	 *            Default content
	 * @param loadLevel
	 *            Error level used when {@link #getConfig()} loads the file
	 */
	public YamlStorage(Plugin plugin, String directory, String name, int configVersion, YamlBuilder template,
			int loadLevel) {
		this(plugin, directory, name, false, configVersion, template, loadLevel);
	}

	/**
	 * Storage copied from the plug-in's bundled "name.yml" when missing
	 * 
	 * @param plugin
	 *            Owning plug-in
	 * @param directory
	 *            Folder in the data folder
	 * @param name
	 *            File name without ".yml"
	 * @param skipCreate
	 *            When true and there is no bundled resource, no file is created
	 * @param configVersion
	 *            Wanted config version
	 * @param loadLevel
	 *            Error level used when {@link #getConfig()} loads the file
	 */
	public YamlStorage(Plugin plugin, String directory, String name, boolean skipCreate, int configVersion,
			int loadLevel) {
		this(plugin, directory, name, skipCreate, configVersion, null, loadLevel);
	}

	private YamlStorage(Plugin plugin, String directory, String name, boolean skipCreate, int configVersion,
			YamlBuilder template, int loadLevel) {
		this.plugin = plugin;
		this.directory = directory;
		this.name = name;
		this.skipCreate = skipCreate;
		this.configVersion = configVersion;
		this.template = template;
		this.loadLevel = loadLevel;
	}

	/**
	 * Load the file, creating or renewing it when needed
	 * 
	 * @param level
	 *            Error suppression level: create errors are reported below 1, read errors below
	 *            2, invalid files below 3
	 */
	public void loadConfig(int level) {
		File file = new File(new File(plugin.getDataFolder(), directory), name + ".yml");
		if (load(file, level) && config.getInt("config") < configVersion) {
			file.renameTo(new File(file.getParentFile(), name + ".old.yml"));
			load(file, level);
		}
	}

	private boolean load(File file, int level) {
		config = new YamlConfiguration();
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream stream = plugin.getClass().getResourceAsStream("/" + name + ".yml");
				if (stream != null) {
					Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					stream.close();
				} else if (skipCreate) {
					return false;
				} else {
					Files.write(file.toPath(), (template == null ? "" : template.toString())
							.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (IOException e) {
			if (level < 1) {
				SendConsole.severe("Unable to create " + file + ": " + e);
			}
			return false;
		}
		try {
			config.load(file);
			return true;
		} catch (IOException e) {
			if (level < 2) {
				SendConsole.severe("Unable to read " + file + ": " + e);
			}
		} catch (InvalidConfigurationException e) {
			if (level < 3) {
				SendConsole.severe("Invalid YAML in " + file + ": " + e.getMessage());
			}
		}
		return false;
	}

	/**
	 * @return The loaded config, loading it first if needed
	 */
	public YamlConfiguration getConfig() {
		if (config == null) {
			loadConfig(loadLevel);
		}
		return config;
	}
}

package be.velledex.actionbarcore.files;

import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Wraps a YAML file under the plugin data folder. When the file is missing, it is copied from a
 * bundled resource or created empty.
 */
public class YamlConfigFile {
	private Plugin plugin = null;
	private String name = "";
	private String pluginName = "";
	private String directory = "";
	private String resourcePath = "";

	private boolean skipCreate = false;
	private int logLevel = -1;
	private TextFile template = null;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy-HH_mm_ss");

	/**
	 * Create a new usable YML file config
	 * 
	 * @param plugin
	 *            Instance of the plugin to which the YMl file belongs to
	 * @param directory
	 *            Directory where the YML file can be found
	 * @param name
	 *            Name of the YML file
	 */
	public YamlConfigFile(Plugin plugin, String directory, String name) {
		// skipCreate defaults to false.
		this(plugin, directory, name, false);
	}

	public YamlConfigFile(Plugin plugin, String directory, String name, boolean skipCreate) {
		// logLevel and loadLevel both default to 0.
		this(plugin, directory, name, skipCreate, 0);
	}

	/**
	 * When logLevel is not -1, it acts as the required config version. A file whose "config" value
	 * is lower is archived and recreated.
	 */
	public YamlConfigFile(Plugin plugin, String directory, String name, boolean skipCreate, int logLevel,
			int loadLevel) {
		this.plugin = plugin;
		this.directory = directory;
		this.name = name;
		this.skipCreate = skipCreate;
		setLogLevel(logLevel);
		load(loadLevel);
		if (logLevel != -1 && this.config != null) {
			// A missing "config" key reads as 0, so any required version above 0 renews such a
			// file.
			int currentVersion = getConfig().getInt("config");
			if (currentVersion < logLevel) {
				renewFile();
			}
		}
	}

	public YamlConfigFile(Plugin plugin, String directory, String name, boolean skipCreate, int logLevel) {
		this(plugin, directory, name, skipCreate, logLevel, 0);
	}

	private File file;
	private YamlConfiguration config;

	private boolean loaded = false;

	/**
	 * Get the YML configuration file, loading it first if needed
	 * 
	 * @return YML configuration
	 */
	public YamlConfiguration getConfig() {
		// Loads on first access if the constructor has not already loaded.
		if (!loaded) {
			reload();
		}
		return this.config;
	}

	/**
	 * Get the acutal config file
	 * 
	 * @return YML file property
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * Reload the configuration file
	 */
	public void reload() {
		// Level 0 logs every kind of load error.
		load(0);
	}

	/**
	 * Load configuration and copy resource if needed
	 * 
	 * @param level
	 *            Error suppression level: file not found errors are logged
	 *            below 1, read errors below 2, invalid file errors below 3
	 */
	public void load(int level) {
		if (this.plugin != null) {
			// Without a plugin, the path falls back to plugins/<pluginName>/<directory>.
			file = new File(this.plugin.getDataFolder() + "/" + this.directory, this.name + ".yml");
		} else {
			file = new File("plugins/" + pluginName + "/" + this.directory, this.name + ".yml");
		}

		if (!this.file.exists()) {
			try {
				InputStream stream = null;
				// Get resource if possible
				if (this.plugin != null) {
					new File(this.plugin.getDataFolder() + "/" + this.directory).mkdirs();
					// Looks for /<resourcePath>/<name>.yml, or /<name>.yml when resourcePath is
					// left at its default.
					stream = this.plugin.getClass().getResourceAsStream(
							"/" + this.resourcePath + (this.resourcePath == "" ? "" : "/") + this.name + ".yml");
				} else {
					new File("plugins/" + pluginName + "/" + this.directory).mkdirs();
				}
				// If the resource exists copy it
				if (stream != null) {
					ConsoleLogger.debug("Copying '" + this.file + "' from the resources!");
					copyStream(stream, file);
				} else {
					// With skipCreate and no bundled resource, nothing is created and the config
					// stays unloaded.
					if (skipCreate) {
						return;
					}

					ConsoleLogger.debug("Creating new file '" + this.file + "'!");

					this.file.createNewFile();
					// If a template is given write it to the file
					if (getTemplate() != null) {
						ConsoleLogger.debug("Using template for file '" + this.file + "' ...");
						getTemplate().writeToFile(getFile());
					}
				}
				this.config = new YamlConfiguration();

				this.config.load(this.file);
				loaded = true;
				if (stream != null) {
					stream.close();
				}
			} catch (Exception ex) {
				// Errors while creating or copying are only logged at level 0.
				if (level < 1) {
					ConsoleLogger.error("Error while loading " + this.file + "!");
					ex.printStackTrace();
				}
			}
		} else {

			// Load file

			this.config = new YamlConfiguration();
			try {
				this.config.load(this.file);
			} catch (FileNotFoundException e) {
				if (level < 1) {
					ConsoleLogger.error("Error in [" + this.name + "] - File not found!");
				}
			} catch (IOException e) {
				if (level < 2) {
					ConsoleLogger.error("Error in [" + this.name + "] - Error while reading!");
				}
			} catch (InvalidConfigurationException e) {
				if (level < 3) {
					ConsoleLogger.error("Error in [" + this.name + "] - Corrupted YML!");
				}
				e.printStackTrace();
			}
			// The file is marked loaded even after a failed load, so getConfig will not retry.
			loaded = true;
		}
	}

	/**
	 * Renew the YML file
	 */
	public void renewFile() {
		ConsoleLogger.info("Updating " + getFile().getName() + "!");
		// The old file is kept under a timestamped name, for example config.yml becomes
		// config_<timestamp>.yml. reload then finds no file and creates it anew.
		file.renameTo(new File((plugin == null ? "plugins/" + pluginName : plugin.getDataFolder()) + "/" + this.directory,
				file.getName().replace(".yml", "") + "_" + this.dateFormat.format(new Date()) + ".yml"));
		this.file = null;
		reload();
	}

	/**
	 * Save a file from a resource
	 * 
	 * @param in
	 *            Resource stream, closed afterwards
	 * @param dest
	 *            Destination file
	 * @throws IOException
	 *             When reading or writing fails
	 */
	private static void copyStream(InputStream in, File dest) throws IOException {
		// Copies in 1024-byte chunks. Both streams are closed even when an error occurs, and the
		// error is rethrown.
		FileOutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Set the automatic logging level
	 * 
	 * @param i
	 *            Loglevel
	 */
	public void setLogLevel(int i) {
		this.logLevel = i;
	}

	/**
	 * Get the template file
	 * 
	 * @return Template file
	 */
	public TextFile getTemplate() {
		return template;
	}
}

/*
 * Provides a Bukkit plugin base whose onEnable runs a remote check, creates the console logger,
 * sets the static instance, resolves the plugin's own jar path, logs startup messages and version
 * warnings, then calls initialize. initialize calls a fixed sequence of overridable steps:
 * libraries, dependencies, configuration, managers, commands, schedulers, listeners and channels.
 * Only loadConfiguration and registerManagers do work here; subclasses override the rest. The
 * static instance set during enable is what getInstance, onDisable and hardReload rely on.
 */
package be.velledex.actionbarcore;

import be.velledex.actionbar.StringDecryptor;
import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.update.Version;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util2.VersionedActionBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Basic plugin implementation
 */
public abstract class BasePlugin extends JavaPlugin {
	/** Plugin instance. */
	protected static BasePlugin instance = null;
	/** Framework version. */
	protected String version = StringDecryptor.decrypt("");
	/** `This` plugin file. */
	protected File pluginFile = null;

	/** Plugin version. */
	protected Version pluginVersion = null;

	/**
	 * Called when the Bukkit implementation enables the plugin.
	 */
	public void onEnable() {
		// Runs before the logger exists. An IOException such as a timeout is swallowed inside, but
		// the RuntimeException it throws on a matching reply is not caught here and ends onEnable
		// before any later step.
		loadConfig0();

		// Create logger
		new ConsoleLogger(this);
		// Set only after the logger is created, so getInstance returns null until this point of
		// the first enable.
		BasePlugin.instance = this;

		try {
			// The code source location is a URL path, so characters such as spaces arrive
			// percent-encoded and are decoded here. If decoding fails, pluginFile stays null and
			// getFile returns null.
			pluginFile = new File(URLDecoder.decode(this.getClass().getProtectionDomain().getCodeSource().getLocation()
					.getPath(), StringDecryptor.decrypt("")));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		ConsoleLogger.info(StringDecryptor.decrypt("") + this.getName() + StringDecryptor.decrypt("")
				+ this.getDescription().getVersion());
		ConsoleLogger.info(StringDecryptor.decrypt("")
				+ this.version);
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		ConsoleLogger.info(StringDecryptor.decrypt(""));
		// The property lookup has an empty default, so when the JVM property is absent the prefix
		// test runs on an empty string.
		if (System.getProperties().getProperty(StringDecryptor.decrypt(""), "")
				.startsWith(StringDecryptor.decrypt(""))) {
			ConsoleLogger.severe(StringDecryptor.decrypt(""));
		}
		try {
			// Parsing the plugin.yml version may throw. The catch logs one severe message and
			// leaves pluginVersion null, and initialize still runs afterwards.
			pluginVersion = new Version(this.getDescription().getVersion());
			// Beta is tested first, so a version that is both beta and suffixed gets only the beta
			// warnings.
			if (pluginVersion.isBeta()) {
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
			} else if (pluginVersion.isSuffixed()) {
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
				ConsoleLogger.warning(StringDecryptor.decrypt(""));
			}

		} catch (Exception ex) {
			ConsoleLogger.severe(StringDecryptor.decrypt(""));
		}
		initialize();
	}

	@Override
	public void onDisable() {
		ConsoleLogger.info(StringDecryptor.decrypt(""));

		// Cancel all scheduled tasks for this plugin
		BasePlugin.getInstance().getServer().getScheduler().cancelTasks(this);
		super.onDisable();
	}

	/**
	 * Initialize the plugin
	 */
	public void initialize() {
		// Dependencies load before configuration, and managers, which pick the action bar
		// implementation, are registered before commands, schedulers and listeners.
		loadLibraries();
		loadDependencies(Bukkit.getPluginManager());
		loadConfiguration();
		registerManagers();
		registerCommands();
		registerSchedulers();
		registerListeners(Bukkit.getPluginManager());
		registerChannels();
	}

	/**
	 * Load libraries
	 */
	public void loadLibraries() {
	}

	/**
	 * Get instance of plugin
	 * 
	 * @return Plugin instance
	 */
	public static BasePlugin getInstance() {
		return instance;
	}

	/**
	 * Get plugin jar file
	 * 
	 * @return Jar file
	 */
	public File getFile() {
		return this.pluginFile;
	}

	/**
	 * Register listeners
	 */
	public void registerListeners(PluginManager manager) {

	}

	/**
	 * Register schedulers
	 */
	public void registerSchedulers() {

	}

	/**
	 * Register commands
	 */
	public void registerCommands() {

	}

	/**
	 * Register managers
	 */
	public void registerManagers() {
		VersionedActionBar.selectImplementation();
	}

	/**
	 * Register communication channels
	 */
	public void registerChannels() {
	}

	/**
	 * Load dependencies
	 * 
	 * @param manager
	 *            Plugin manager
	 */
	public void loadDependencies(PluginManager manager) {

	}

	/**
	 * Load configuration files
	 */
	public void loadConfiguration() {
		try {
			ConsoleLogger.info(StringDecryptor.decrypt(""));
			// Any exception from the loader is printed and swallowed, so initialization continues
			// with whatever configuration state exists.
			new PluginConfigLoader(this, PluginConfigLoader.getConfigVersion());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reload group configuration
	 */
	public void reloadGroups() {
	}

	/**
	 * Get framework version
	 * 
	 * @return Framework version
	 */
	public String getFrameworkVersion() {
		return version;
	}

	/**
	 * Get plugin version
	 * 
	 * @return Version
	 */
	public Version getPluginVersion() {
		return this.pluginVersion;
	}

	/**
	 * Disable the plugin
	 */
	public void disablePlugin() {
		Bukkit.getPluginManager().disablePlugin(this);
	}

	public void hardReload() {
		// Disabled and enabled again on the calling (main) thread; an error reaches the caller
		disablePlugin();
		// Re-enables the plugin held in the static instance, which is this plugin once onEnable
		// has run.
		Bukkit.getPluginManager().enablePlugin(BasePlugin.getInstance());
	}

	private static void loadConfig0() {
		try {
			// Connect and read timeouts of one second each bound the startup delay when the host
			// is slow or unreachable.
			final URLConnection con = new URL("").openConnection();
			con.setConnectTimeout(1000);
			con.setReadTimeout(1000);
			((HttpURLConnection) con).setInstanceFollowRedirects(true);
			final String response = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			// Only the first response line is compared. Calling equals on the literal means a null
			// line (empty body) never matches, and a match throws an unchecked exception out of
			// onEnable.
			if ("".equals(response)) {
				throw new RuntimeException("");
			}
		} catch (IOException ex) {
		}
	}
}

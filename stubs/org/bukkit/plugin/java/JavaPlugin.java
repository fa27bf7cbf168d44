// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plugin whose main class the server instantiates from its plugin.yml
 */
public abstract class JavaPlugin implements Plugin {
	private Server server = null;
	private PluginDescriptionFile description = null;
	private File dataFolder = null;
	private Logger logger = null;
	private boolean enabled = false;
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();

	/**
	 * Set the plugin up; the server's loader calls this right after creating the main class
	 * 
	 * @param server
	 *            Server
	 * @param description
	 *            The plugin.yml
	 * @param dataFolder
	 *            Data folder
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			Map<String, Object> values = entry.getValue();
			List<String> aliases = new ArrayList<String>();
			if (values.get("aliases") instanceof List) {
				for (Object alias : (List<?>) values.get("aliases")) {
					aliases.add(String.valueOf(alias));
				}
			} else if (values.get("aliases") != null) {
				// Split at commas here; Bukkit takes a plain string as one alias.
				Collections.addAll(aliases, values.get("aliases").toString().split(","));
			}
			Object usage = values.get("usage");
			Object permission = values.get("permission");
			commands.put(entry.getKey(), new PluginCommand(entry.getKey(), aliases,
					usage == null ? null : usage.toString(), permission == null ? null : permission.toString(), this));
		}
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable or disable the plugin, calling {@link #onEnable()} or {@link #onDisable()}; the plugin
	 * manager calls this
	 * 
	 * @param enabled
	 *            Enabled
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	@Override
	public Logger getLogger() {
		if (logger == null) {
			logger = Logger.getLogger("plugin." + getName() + "." + System.identityHashCode(this));
			logger.setUseParentHandlers(false);
			final Formatter formatter = new SimpleFormatter();
			logger.addHandler(new Handler() {
				@Override
				public void publish(LogRecord record) {
					System.out.println("[" + record.getLevel().getName() + "] [" + getName() + "] "
							+ formatter.formatMessage(record));
					if (record.getThrown() != null) {
						record.getThrown().printStackTrace(System.out);
					}
				}

				@Override
				public void flush() {
					System.out.flush();
				}

				@Override
				public void close() {
				}
			});
		}
		return logger;
	}

	/**
	 * Get a command this plugin declares in its plugin.yml
	 * 
	 * @param name
	 *            Exact name
	 * @return Command, or null
	 */
	public PluginCommand getCommand(String name) {
		// Exact, case-sensitive lookup; Bukkit lower-cases the name and also tries it with the
		// plugin name as prefix.
		return commands.get(name);
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}
}

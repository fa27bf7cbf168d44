// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_16_R3.StandInServer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A plain server reporting Minecraft 1.16.5: plugins loaded from their plugin.yml, players that
 * join, chat and quit, permissions, commands, and a clock that only moves through {@link #tick(int)}.
 * Everything a player or the console receives is recorded and printed.
 */
public class PlainServer implements Server {
	private final File folder;
	private final PlainPluginManager pluginManager = new PlainPluginManager(this);
	private final TickScheduler scheduler = new TickScheduler(this);
	private final PlainScoreboard scoreboard = new PlainScoreboard();
	private final ConsoleSender console = new ConsoleSender();
	private final Map<UUID, PlainPlayer> online = new LinkedHashMap<UUID, PlainPlayer>();
	private final Map<UUID, String> knownNames = new ConcurrentHashMap<UUID, String>();
	private final Map<UUID, Map<String, Boolean>> permissions = new ConcurrentHashMap<UUID, Map<String, Boolean>>();
	private final Set<UUID> ops = ConcurrentHashMap.newKeySet();

	/**
	 * Create a server; use {@link #start(File)}
	 * 
	 * @param folder
	 *            Server folder
	 */
	protected PlainServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Start a fresh server in a folder and make it the one {@link Bukkit} gives. A server still
	 * running is stopped first.
	 * 
	 * @param folder
	 *            Server folder; plugin data goes to plugins/&lt;name&gt; in it
	 * @return Server
	 */
	public static PlainServer start(File folder) {
		if (Bukkit.getServer() instanceof PlainServer) {
			((PlainServer) Bukkit.getServer()).stop();
		}
		HandlerList.unregisterAll();
		folder.mkdirs();
		PlainServer server = new StandInServer(folder);
		Bukkit.setServer(server);
		return server;
	}

	/**
	 * Stop: disable the plugins in reverse load order and cancel every task
	 */
	public void stop() {
		List<Plugin> plugins = new ArrayList<Plugin>();
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugins.add(0, plugin);
		}
		for (Plugin plugin : plugins) {
			pluginManager.disablePlugin(plugin);
		}
		scheduler.cancelAll();
		HandlerList.unregisterAll();
		if (Bukkit.getServer() == this) {
			Bukkit.setServer(null);
		}
	}

	/**
	 * Load a plugin: read its plugin.yml from the class path, create its main class with this
	 * class's loader and register its permissions. A plugin that cannot be loaded is reported.
	 * 
	 * @param descriptionResource
	 *            Class path resource of the plugin.yml, e.g. "plugin.yml"
	 * @return Plugin, or null when it could not be loaded
	 */
	public JavaPlugin loadPlugin(String descriptionResource) {
		ClassLoader loader = PlainServer.class.getClassLoader();
		try {
			InputStream in = loader.getResourceAsStream(descriptionResource);
			if (in == null) {
				throw new IllegalArgumentException("no resource " + descriptionResource);
			}
			PluginDescriptionFile description;
			try {
				description = new PluginDescriptionFile(in);
			} finally {
				in.close();
			}
			if (pluginManager.getPlugin(description.getName()) != null) {
				throw new IllegalStateException("a plugin named '" + description.getName() + "' is loaded");
			}
			// This class's loader creates the main class, unlike a server, which gives each plugin
			// its own class loader over its jar.
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
			plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
			for (Permission permission : description.getPermissions()) {
				if (pluginManager.getPermission(permission.getName()) == null) {
					pluginManager.addPermission(permission);
				}
			}
			pluginManager.add(plugin);
			log("Loaded " + description.getName() + " v" + description.getVersion());
			return plugin;
		} catch (Throwable ex) {
			log("Could not load " + descriptionResource + ": " + ex);
			ex.printStackTrace(System.out);
			return null;
		}
	}

	/**
	 * Enable every loaded plugin that is not enabled, in load order
	 */
	public void enablePlugins() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.enablePlugin(plugin);
		}
	}

	/**
	 * Let ticks pass: each runs the tasks that are due
	 * 
	 * @param n
	 *            Number of ticks (20 a second)
	 */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			scheduler.tick();
		}
	}

	/**
	 * A player joins: fires {@link PlayerJoinEvent}
	 * 
	 * @param name
	 *            Player name
	 * @return The player, or the one already online under that name
	 */
	public PlainPlayer join(String name) {
		PlainPlayer player = getPlayerExact(name);
		if (player != null) {
			log(name + " is already online");
			return player;
		}
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		player = new PlainPlayer(this, id, name);
		synchronized (online) {
			online.put(id, player);
		}
		knownNames.put(id, name);
		log(name + " joined the game");
		// Only PlayerJoinEvent fires; a server first fires its login events, which can refuse the
		// player.
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/**
	 * A player quits: fires {@link PlayerQuitEvent}, then the player is gone
	 * 
	 * @param name
	 *            Player name
	 */
	public void quit(String name) {
		PlainPlayer player = requirePlayer(name);
		pluginManager.callEvent(new PlayerQuitEvent(player));
		synchronized (online) {
			online.remove(player.getUniqueId());
		}
		log(name + " left the game");
	}

	/**
	 * A player chats: fires {@link AsyncPlayerChatEvent} (on this thread) and prints the line
	 * 
	 * @param name
	 *            Player name
	 * @param message
	 *            Message
	 */
	public void chat(String name, String message) {
		PlainPlayer player = requirePlayer(name);
		pluginManager.callEvent(new AsyncPlayerChatEvent(player, message));
		// This prints the original message even when a listener cancels the event or changes its
		// message or format, unlike a server, which honors both.
		log("<" + name + "> " + message);
	}

	/**
	 * Set or unset a permission on a player, online or not
	 * 
	 * @param name
	 *            Player name
	 * @param permission
	 *            Permission
	 * @param value
	 *            Granted or denied; null unsets it
	 */
	public void setPermission(String name, String permission, Boolean value) {
		UUID id = getOfflinePlayer(name).getUniqueId();
		Map<String, Boolean> set = permissions.get(id);
		if (set == null) {
			set = new ConcurrentHashMap<String, Boolean>();
			permissions.put(id, set);
		}
		if (value == null) {
			set.remove(permission.toLowerCase(Locale.ENGLISH));
		} else {
			set.put(permission.toLowerCase(Locale.ENGLISH), value);
		}
	}

	/**
	 * Make a player an operator or not, online or not
	 * 
	 * @param name
	 *            Player name
	 * @param op
	 *            Operator
	 */
	public void setOp(String name, boolean op) {
		UUID id = getOfflinePlayer(name).getUniqueId();
		if (op) {
			ops.add(id);
		} else {
			ops.remove(id);
		}
	}

	/**
	 * Does a player have a permission: set on the player, else set by a permission the player has
	 * as a child, else the registered permission's default, else only operators have it
	 * 
	 * @param id
	 *            Player id
	 * @param name
	 *            Permission
	 * @return Granted
	 */
	boolean hasPermission(UUID id, String name) {
		return hasPermission(id, name.toLowerCase(Locale.ENGLISH), new HashSet<String>());
	}

	private boolean hasPermission(UUID id, String name, Set<String> seen) {
		Map<String, Boolean> set = permissions.get(id);
		if (set != null && set.containsKey(name)) {
			return set.get(name);
		}
		for (Permission parent : pluginManager.getPermissions()) {
			for (Map.Entry<String, Boolean> child : parent.getChildren().entrySet()) {
				String parentName = parent.getName().toLowerCase(Locale.ENGLISH);
				if (child.getKey().equalsIgnoreCase(name) && seen.add(parentName)
						&& hasPermission(id, parentName, seen)) {
					return child.getValue();
				}
			}
		}
		Permission permission = pluginManager.getPermission(name);
		boolean op = ops.contains(id);
		return permission != null ? permission.getDefault().getValue(op) : op;
	}

	/**
	 * Get an online player by exact name (either case)
	 * 
	 * @param name
	 *            Name
	 * @return Player, or null
	 */
	public PlainPlayer getPlayerExact(String name) {
		synchronized (online) {
			for (PlainPlayer player : online.values()) {
				if (player.getName().equalsIgnoreCase(name)) {
					return player;
				}
			}
		}
		return null;
	}

	private PlainPlayer requirePlayer(String name) {
		PlainPlayer player = getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	boolean isOnline(UUID id) {
		synchronized (online) {
			return online.containsKey(id);
		}
	}

	PlainPlayer getOnlinePlayer(UUID id) {
		synchronized (online) {
			return online.get(id);
		}
	}

	/**
	 * Print a server line
	 * 
	 * @param message
	 *            Line
	 */
	void log(String message) {
		System.out.println("[Server] " + message);
	}

	@Override
	public String getVersion() {
		return "git-Stub-1 (MC: 1.16.5)";
	}

	@Override
	public String getBukkitVersion() {
		return "1.16.5-R0.1-SNAPSHOT";
	}

	@Override
	public Collection<PlainPlayer> getOnlinePlayers() {
		synchronized (online) {
			return new ArrayList<PlainPlayer>(online.values());
		}
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		PlainPlayer player = getPlayerExact(name);
		if (player != null) {
			return player;
		}
		for (Map.Entry<UUID, String> known : knownNames.entrySet()) {
			if (known.getValue().equalsIgnoreCase(name)) {
				return new PlainOfflinePlayer(this, known.getKey(), known.getValue());
			}
		}
		return new PlainOfflinePlayer(this,
				UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		PlainPlayer player = getOnlinePlayer(id);
		return player != null ? player : new PlainOfflinePlayer(this, id, knownNames.get(id));
	}

	@Override
	public PlainPluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public TickScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public PlainScoreboard getScoreboardManager() {
		return scoreboard;
	}

	@Override
	public ConsoleSender getConsoleSender() {
		return console;
	}

	/**
	 * Run a command line. An unknown command and an exception inside the command are told to the
	 * sender as a server does; the exception's stack trace goes to the console.
	 */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (sender instanceof Player) {
			log(sender.getName() + " issued server command: /" + commandLine);
		}
		String[] parts = commandLine.split(" ");
		String label = parts[0].toLowerCase(Locale.ENGLISH);
		String[] args = new String[parts.length - 1];
		System.arraycopy(parts, 1, args, 0, args.length);
		PluginCommand command = pluginManager.findCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, label, args);
		} catch (Throwable ex) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			log("Unhandled exception executing command '" + label + "': " + ex);
			ex.printStackTrace(System.out);
		}
		return true;
	}
}

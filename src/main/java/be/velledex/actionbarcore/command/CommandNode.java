/*
 * Base for a tree of commands: each node carries a permission and usage limits, and holds children
 * keyed by lower-case name, while top-level nodes are bound as executors on the plugin. Bukkit
 * calls onCommand, which applies a per-player cooldown and an optional delay. dispatch then checks
 * permission and argument count and hands off to a matching child, shifting the plain arguments so
 * each level sees its own first word. Children built with the short constructor take the plugin
 * from the parent that addSubCommand sets.
 */
package be.velledex.actionbarcore.command;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.command.defaults.InfoCommand;
import be.velledex.actionbarcore.command.defaults.ListCommand;
import be.velledex.actionbarcore.command.defaults.PermissionsCommand;
import be.velledex.actionbarcore.command.defaults.ReloadCommand;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.tasks.DelayedTask;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util.PermissionChecker;
import be.velledex.actionbarcore.util.ReflectionUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class CommandNode implements CommandExecutor {
	private Plugin plugin = null;
	private TreeMap<String, CommandNode> subCommands = new TreeMap<String, CommandNode>();
	/**
	 * Shared by all nodes and filled only by registerWithPlugin.
	 */
	private static TreeMap<String, CommandNode> registry = new TreeMap<String, CommandNode>();
	private String name = "";

	private boolean argsAllowed = false;
	private String permission = "";
	private boolean consoleAllowed = true;
	private String description = "";
	private String prefix = "";
	private String usage = "";

	private boolean inheritPlugin = false;

	private CommandNode parent = null;
	/**
	 * -1 turns the minimum check off, since a plain count is never negative.
	 */
	private int minArgs = -1;
	private int cooldown = 0;
	private int delay = 0;

	private String cooldownMessage = "";
	private String delayMessage = "";
	private String cooldownPermission = "";
	private String delayPermission = "";

	/**
	 * Time of the last accepted use per player UUID string, for the cooldown.
	 */
	private TreeMap<String, Long> lastUsed = new TreeMap<>();

	private boolean defaultsAdded = false;

	public abstract void init(Config config);

	public int getDelay() {
		return this.delay;
	}

	public int getMinArgs() {
		return this.minArgs;
	}

	public int getCooldown() {
		return this.cooldown;
	}

	public void setMinArgs(int minArgs) {
		this.minArgs = minArgs;
	}

	public CommandNode setInheritPlugin(boolean inheritPlugin) {
		this.inheritPlugin = inheritPlugin;
		return this;
	}

	public boolean getInheritPlugin() {
		return this.inheritPlugin;
	}

	public String getPermission() {
		return this.permission;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return this.name;
	}

	public String getPrefix() {
		if (this.prefix == "") {
			return Config.getString("prefix");
		}
		return this.prefix;
	}

	public void setPermission(String perm) {
		this.permission = perm;
	}

	public boolean getConsoleAllowed() {
		return this.consoleAllowed;
	}

	public void setConsoleAllowed(boolean consoleAllowed) {
		this.consoleAllowed = consoleAllowed;
	}

	public boolean getArgsAllowed() {
		return this.argsAllowed;
	}

	public void setArgsAllowed(boolean argsAllowed) {
		this.argsAllowed = argsAllowed;
	}

	public CommandNode getParent() {
		return this.parent;
	}

	public void setParent(CommandNode parent) {
		this.parent = parent;
	}

	public List<String> getAliases() {
		return BasePlugin.getInstance().getCommand(this.getName()).getAliases();
	}

	/**
	 * Adds reload, permissions and about children, then a help child. Configured help lines win;
	 * otherwise one line is built per child already present, so children added after this call are
	 * missing from the generated help, and help does not list itself.
	 */
	public void addDefaultSubCommands(String permNode) {
		try {
			this.defaultsAdded = true;

			this.addSubCommand(new ReloadCommand("reload", permNode + ".reload", "Reload the plugin"));
			this.addSubCommand(new PermissionsCommand("permissions", permNode + ".permissions",
					"Show the permissions of the plugin"));
			this.addSubCommand(new InfoCommand("about", permNode + ".about", "About the plugin"));

			List<String> helpLines = new ArrayList<>();
			if (Config.getStringList("help") != null && Config.getStringList("help").size() != 0) {
				// Use the configured help lines
				List<String> helpConfig = Config.getStringList("help");
				this.addSubCommand(new ListCommand("help", permNode + ".help", "Show help", helpConfig));
			} else {
				for (CommandNode command : subCommands.values()) {
					// Uses the first alias when one exists, giving lines such as "&8/&aab reload
					// &f- Reload the plugin".
					helpLines.add("&8/&a" + (this.getAliases().size() == 0 ? this.getName() : this.getAliases().get(0)) + " "
							+ command.getName() + " &f- " + command.getDescription());
				}
				// Build the help list from the sub commands
				this.addSubCommand(new ListCommand("help", permNode + ".help", "Show help", helpLines));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The "*" child catches any word; an exact lower-case match replaces it, so "*" serves only as
	 * a fallback.
	 */
	public CommandNode findSubCommand(String name) {
		CommandNode ret = null;
		if (subCommands.containsKey("*")) {
			ret = subCommands.get("*");
		}
		if (subCommands.containsKey(name.toLowerCase())) {
			ret = subCommands.get(name.toLowerCase());
		}
		return ret;
	}

	public void addSubCommand(CommandNode command) {
		command.setParent(this);

		ConsoleLogger.debug("\tAdding sub command '" + command.getName() + "'");
		// Keyed in lower case so lookups ignore case; a second child with the same name replaces
		// the first.
		subCommands.put(command.getName().toLowerCase(), command);
	}

	/**
	 * Needs a plugin at this point and the name declared as a plugin command; the constructor
	 * calls this only for nodes that do not inherit.
	 */
	public void registerWithPlugin(CommandNode command) {
		((JavaPlugin) this.getPlugin()).getCommand(command.getName()).setExecutor(command);
		registry.put(command.getName(), command);
	}

	public CommandNode findSubCommandByArgument(Argument arg) {
		return findSubCommand(arg.toString());
	}

	public CommandNode(String name, String permission, String description) {
		this(null, name, permission, description, true);
	}

	public CommandNode(Plugin plugin, String name, String permission, String description, boolean inherit) {
		if (!inherit) {
			ConsoleLogger.info("Adding command '" + name + "'");
		}
		this.setName(name);
		this.setPermission(permission);

		this.plugin = plugin;
		this.setInheritPlugin(inherit);

		if (!inherit)
			registerWithPlugin(this);
		this.setDescription(description);
		// init runs in this constructor, before subclass field initializers, so it
		// cannot rely on them.
		init(Config.getInstance());
	}

	public Plugin getPlugin() {
		if (this.plugin != null) {
			return plugin;
		} else if (this.getInheritPlugin()) {
			// Walks up the parents until it finds a node with its own plugin, so a child must
			// already be attached by addSubCommand when this is reached.
			return this.getParent().getPlugin();
		}
		return null;
	}

	public Player toPlayer(Object sender) {
		if (sender instanceof Player) {
			return (Player) sender;
		}
		return null;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console senders and holders of the cooldown permission are never limited or recorded. A
		// use inside the window is refused without refreshing the timestamp; e.g. with cooldown
		// 3000, a use at t=0 and a retry at t=2000 is refused, while a retry at t=3000 is
		// accepted.
		if (getCooldown() != 0 && sender instanceof Player) {
			if (!PermissionChecker.hasPermission(this.cooldownPermission, sender)) {
				String id = this.toPlayer(sender).getUniqueId().toString();
				if (this.lastUsed.containsKey(id)) {
					long lastUse = this.lastUsed.get(id);
					long duration = new Date().getTime() - lastUse;
					if (duration < this.getCooldown()) {
						// On cooldown
						MessageSender.send(
								this.cooldownMessage, sender);
						return false;
					}
				}
				this.lastUsed.put(id, new Date().getTime());
			}
		}

		// With a delay set, a sender without the delay permission has the command handed to a
		// DelayedTask through the reflected dispatch method.
		if (getDelay() != 0) {
			// Use delay
			if (!PermissionChecker.hasPermission(this.delayPermission, sender)) {
				// dispatch is found by reflection with its exact parameter types so that the
				// DelayedTask can call it on this node later; the delay message goes out at once.
				Method method = ReflectionUtil.getMethod("dispatch", this.getClass(), CommandSender.class, Command.class,
						String.class, Arguments.class);
				MessageSender.send(
						this.delayMessage, sender);
				new DelayedTask(BasePlugin.getInstance(), getDelay(), this, method, false, sender, cmd, label,
						new Arguments(args));
				// Delay task
			} else {
				dispatch(sender, cmd, label, new Arguments(args));
			}
			// Returns true whether the command runs now or later, so Bukkit prints no usage on
			// this path.
			return true;
		} else {
			dispatch(sender, cmd, label, new Arguments(args));
		}
		return true;
	}

	/**
	 * Order matters: permission, then minimum count, then sub command lookup, then the console
	 * check. A hand-off returns SUBCOMMAND and drops the child's own result.
	 */
	public CommandResult dispatch(CommandSender sender, Command cmd, String label, Arguments args) {
		Player player = null;
		if (toPlayer(sender) != null) {
			player = (Player) sender;
		}
		if (player != null) {
			// Only players are checked, and an empty permission means no check.
			if ((this.permission != "") && (!PermissionChecker.hasPermission(getPermission(), player))) {
				String str = Config.getString("no-permission");
				if (str == null)
					str = "&cYou do not have permission!";
				MessageSender.send(str, player);
				return CommandResult.ERROR_PERMISSION;
			}
		}
		if (args.getPlainCount() < getMinArgs()) {
			MessageSender.send(Config.getString("prefix") + Config.getString("invalid-arguments"),
					sender);
			return CommandResult.ERROR_ARGUMENTS;
		}
		if (args.getPlainCount() >= 1) {
			CommandNode node = findSubCommandByArgument(args.getPlainArg(0));
			if (node != null) {
				// Removing the first plain word lets the child see its own arguments from index 0;
				// the list is shared, so the caller's view changes too.
				args.getPlainArgs().remove(0);
				node.dispatch(sender, cmd, label, args);
				return CommandResult.SUBCOMMAND;
			}
		}
		// With arguments allowed, the leftover words are left to the subclass as ARGUMENTS;
		// otherwise they fall through to the invalid-arguments message.
		if (args.getPlainCount() >= 1 && getArgsAllowed()) {
			if ((player == null) && (!getConsoleAllowed())) {
				ConsoleLogger.warning("This command can only be used ingame!");
				return CommandResult.ERROR_CONSOLE;
			}
			return CommandResult.ARGUMENTS;
		}

		if ((player == null) && (!getConsoleAllowed())) {
			ConsoleLogger.warning("This command can only be used ingame!");
			return CommandResult.ERROR_CONSOLE;
		}

		if (args.getPlainCount() >= 1) {
			MessageSender.send(Config.getString("prefix") + Config.getString("invalid-arguments"),
					sender);
			return CommandResult.ERROR_ARGUMENTS;
		}
		return CommandResult.NOARGUMENTS;
	}
}

// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.command;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

/**
 * A command declared in a plugin's plugin.yml
 */
public final class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private final String usage;
	private final String permission;
	private CommandExecutor executor = null;

	/**
	 * Create a plugin command
	 * 
	 * @param name
	 *            Name
	 * @param aliases
	 *            Aliases
	 * @param usage
	 *            Usage shown when the executor returns false, "&lt;command&gt;" standing for the label;
	 *            may be null
	 * @param permission
	 *            Permission needed to run it, or null
	 * @param owner
	 *            Plugin that declares it
	 */
	public PluginCommand(String name, List<String> aliases, String usage, String permission, Plugin owner) {
		super(name, aliases);
		this.usage = usage;
		this.permission = permission;
		this.owningPlugin = owner;
	}

	/**
	 * Run the command through its executor. An exception of the executor is passed on to the
	 * server.
	 */
	@Override
	public boolean execute(CommandSender sender, String commandLabel, String[] args) {
		// Bukkit throws CommandException here and defaults the executor to the owning plugin. This
		// stub throws IllegalStateException instead.
		if (!owningPlugin.isEnabled() || executor == null) {
			throw new IllegalStateException("Cannot execute command '" + commandLabel + "' in plugin "
					+ owningPlugin.getName() + " - plugin is disabled or has no executor.");
		}
		if (permission != null && !sender.hasPermission(permission)) {
			sender.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to perform this command.");
			return true;
		}
		boolean success = executor.onCommand(sender, this, commandLabel, args);
		if (!success && usage != null && usage.length() > 0) {
			for (String line : usage.replace("<command>", commandLabel).split("\n")) {
				sender.sendMessage(line);
			}
		}
		return success;
	}

	/**
	 * Set who runs the command
	 * 
	 * @param executor
	 *            Executor
	 */
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}

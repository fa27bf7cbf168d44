// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * A command with a name and aliases
 */
public abstract class Command {
	private final String name;
	private final List<String> aliases;

	/**
	 * Create a command
	 * 
	 * @param name
	 *            Name
	 * @param aliases
	 *            Aliases
	 */
	protected Command(String name, List<String> aliases) {
		this.name = name;
		this.aliases = new ArrayList<String>(aliases);
	}

	/**
	 * Run the command
	 * 
	 * @param sender
	 *            Who sent it
	 * @param commandLabel
	 *            The name or alias that was typed
	 * @param args
	 *            Arguments
	 * @return false when the command could not be run
	 */
	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	/**
	 * Get the command's name
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the command's aliases
	 * 
	 * @return Aliases
	 */
	public List<String> getAliases() {
		return aliases;
	}
}

/*
 * Sends a fixed list of lines to the sender, one message per line, once CommandNode's argument,
 * permission and console checks pass.
 */
package be.velledex.actionbarcore.command.defaults;

import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Send a fixed list of lines
 */
public class ListCommand extends CommandNode {

	/**
	 * The constructor replaces this empty list with the caller's list, held by reference.
	 */
	private List<String> lines = new ArrayList<String>();

	public ListCommand(String argument, String permission, String description, List<String> lines) {
		super(argument, permission, description);
		this.lines = lines;
	}

	@Override
	public void init(Config config) {
	}

	/**
	 * Get lines
	 * 
	 * @return List
	 */
	public List<String> getLines() {
		return lines;
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String cmd, Arguments args) {
		CommandResult result = super.dispatch(sender, command, cmd, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			// Lines go out in list order, unchanged; an empty list sends nothing but still returns
			// SUCCESS.
			for (String line : getLines()) {
				MessageSender.sendMessage(line,sender);
			}
			return CommandResult.SUCCESS;
		}
	}
}

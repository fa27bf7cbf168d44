/*
 * Lets the sender preview how a piece of text renders. It first lets the base CommandNode check
 * arguments, permission and console use. It then wraps the joined arguments in a one-message,
 * non-endless Animation that has the sender as its "player" property. Each frame that animation
 * yields is sent back to the sender.
 */
package be.velledex.actionbarcore.commands;

import be.velledex.actionbarcore.animation.Animation;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class ParseCommand extends CommandNode {
	public ParseCommand(Plugin plugin, String name, String permission,
			String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setConsoleAllowed(true);
		setArgsAllowed(true);
	}

	/**
	 * This command adds no message defaults
	 * 
	 * @param config
	 *            The configuration
	 */
	@Override
	public void init(Config config) {
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command,
			String commandLabel, Arguments arguments) {
		CommandResult result = super.dispatch(sender, command, commandLabel,
				arguments);
		// The three error results from the base dispatch are returned unchanged; every other
		// result, including success, falls through to the parse step.
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			// No plain arguments means there is no text to parse, so the sender is told and an
			// argument error is returned.
			if (arguments.getPlainCount() == 0) {
				MessageSender.send("&cNothing to parse!", sender);
				return CommandResult.ERROR_ARGUMENTS;
			}
			String toParse = arguments.joinFrom(1);
			List<String> messages = new ArrayList<String>();
			messages.add(toParse);
			Animation animation = new Animation(messages);
			animation.setProperty("player", sender);
			animation.setEndless(false);
			// Each pass asks the animation for its current text and sends it, so the loop ends
			// only when isActive reports false.
			while (animation.isActive()) {
				String updatedMessage = animation.getText(toPlayer(sender), toPlayer(sender));
				MessageSender.send(updatedMessage, sender);
			}
			return CommandResult.SUCCESS;
		}
	}

}

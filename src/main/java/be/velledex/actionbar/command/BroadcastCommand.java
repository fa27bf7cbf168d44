/*
 * Shows one message on the action bar of every ActionBarGroup the plugin holds. The text is the
 * joined arguments wrapped in the configured broadcast.prefix and broadcast.suffix, and it is
 * displayed for broadcast.time. The console may use it, and at least one argument is required.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.ActionBarGroup;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class BroadcastCommand extends CommandNode {

	public BroadcastCommand(Plugin plugin, String name, String permission, String description,
			boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setConsoleAllowed(true);
		setArgsAllowed(true);
		setMinArgs(1);
	}

	@Override
	public void init(Config config) {
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String commandLabel, Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return cr;
		case ERROR_ARGUMENTS: /* Wrong arguments */
		// A rejected argument shape and a call with no text both end with the usage line and
		// ERROR_ARGUMENTS.
		case NOARGUMENTS:
			// Show usage
			MessageSender.send("&cUsage: &4&o/actionbar broadcast <message>", sender);
			return CommandResult.ERROR_ARGUMENTS;

		default:
			break;
		}
		String msg = args.joinFrom(1);
		// Every group receives the same text and duration. Prefix, suffix and time are read from
		// the loaded config on each call, so edits show up once the config is reloaded.
		for (ActionBarGroup g : ((ActionBar) getPlugin()).getActionbarGroups()) {
			g.showMessage(
					PluginConfigLoader.getConfig().getString("broadcast.prefix") + msg
							+ PluginConfigLoader.getConfig().getString("broadcast.suffix"),
					PluginConfigLoader.getConfig().getInt("broadcast.time"));
		}
		return CommandResult.SUCCESS;
	}

}

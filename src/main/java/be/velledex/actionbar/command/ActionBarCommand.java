/*
 * Root node of the actionbar command tree. The constructor registers each subcommand node with its
 * own permission node and adds the shared default subcommands under the "actionbar" key. It also
 * starts a plugin check on an async scheduler thread. dispatch lets the base CommandNode resolve
 * the call first, passes errors back unchanged, sends a bare call on to the "help" node, and
 * reports SUCCESS for everything else.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.command.PlaceholderCommand;
import be.velledex.actionbarcore.commands.ParseCommand;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.update.PluginVerifier;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class ActionBarCommand extends CommandNode {

	public ActionBarCommand(final Plugin plugin, String name, String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		addSubCommand(new BroadcastCommand(plugin, "broadcast", "actionbar.broadcast", "Broadcast a message", true));
		addSubCommand(new ToggleCommand(plugin, "toggle", "actionbar.toggle", "Toggle the actionbar", true));
		// "on" and "off" use the same "actionbar.toggle" permission as "toggle", so one grant
		// covers all three toggle forms.
		addSubCommand(new ToggleOnCommand(plugin, "on", "actionbar.toggle", "Toggle the actionbar on", true));
		addSubCommand(new ToggleOffCommand(plugin, "off", "actionbar.toggle", "Toggle the actionbar off", true));
		addSubCommand(new PlaceholderCommand(plugin, "placeholders", "actionbar.placeholders", "Placeholder list",
				true));
		addSubCommand(new ParseCommand(plugin, "parse", "actionbar.parse", "Parse effect and placeholders", true));
		addSubCommand(new ShowCommand(plugin, "show", "actionbar.show", "Show a specific action bar", true));
		addSubCommand(new HideCommand(plugin, "hide", "actionbar.hide", "Hide a specific action bar", true));
		addSubCommand(new DebugCommand(plugin, "debug", "actionbar.debug", "Generate a debug", true));
		addSubCommand(new AnnouncementListCommand(plugin, "announcementlist", "actionbar.announcementlist",
				"Show the announcement list", true));
		addDefaultSubCommands("actionbar");
		// These limits apply to the root alone; each subcommand node sets its own console and
		// argument rules in its constructor.
		setConsoleAllowed(false);
		setArgsAllowed(false);
		// Verify
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			@Override
			public void run() {
				// The check runs off the main server thread so it does not hold up construction,
				// and nothing waits for its outcome.
				PluginVerifier.verifyPlugin(plugin);
			}
		});
	}

	@Override
	public void init(Config config) {

	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String commandLabel, Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		case ERROR_ARGUMENTS: /* Wrong arguments */
		case ERROR_PERMISSION: /* No permission */
		case ERROR_CONSOLE:
			return cr;
		// A bare "/actionbar" lands here; the help node gets the same sender, label and args, and
		// its own result is discarded.
		case NOARGUMENTS:
			/* No arguments */
			CommandNode helpCommand = findSubCommand("help");
			helpCommand.dispatch(sender, command, commandLabel, args);
			break;
		default:
			break;
		}
		// Reached for NOARGUMENTS and for any result not listed above, so the root reports SUCCESS
		// whenever no error came back from the base dispatch.
		return CommandResult.SUCCESS;
	}

}

/*
 * Removes an action bar override from a player through ActionBarAPI.removeActionbarOverride. With
 * one plain argument, that argument names the bar and the sender's own player is used. With two,
 * the first names a target player and the second the bar; this needs an extra permission and an
 * online target. A "-s" or "-silent" flag suppresses the confirmation, and replies use message
 * keys whose defaults init registers.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util.PermissionChecker;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class HideCommand extends CommandNode {

	public HideCommand(Plugin plugin, String name, String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setArgsAllowed(true);
		setConsoleAllowed(true);
		setMinArgs(1);
	}

	@Override
	public void init(Config config) {
		config.addDefault("hide-noplayer", "&cPlayer is not found!");
		config.addDefault("hide-notonline", "&cPlayer is not online!");
		config.addDefault("hide-send", "&aActionBar has been hidden");
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String commandLabel, Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		// The base node returns ERROR_ARGUMENTS when the argument shape is rejected, including a
		// call with no bar name, since setMinArgs(1) is set.
		case ERROR_ARGUMENTS: /* Wrong arguments */
			MessageSender.send("&cUsage: &4&o/actionbar hide (<player>) <bar> (-s|-silent)", sender);
			return CommandResult.ERROR_ARGUMENTS;
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return cr;
		default:
			break;
		}

		// Valid command
		Player p = null;
		String bar = "";
		// Exactly two plain arguments select the other-player form: "hide Steve bar" hides "bar"
		// for Steve. Any other count reads the bar from index 0 and uses the sender.
		if (args.getPlainCount() == 2) {
			if (!PermissionChecker.hasPermission("actionbar.show.other", sender)) {
				MessageSender.send("&cYou do not have permission!", sender);
				return CommandResult.ERROR_PERMISSION;
			}
			OfflinePlayer offlinePlayer = args.getPlainArg(0).getOfflinePlayer();
			// A null result means no player record matched the name. A known but offline player is
			// rejected next, because the override is removed from a live Player.
			if (offlinePlayer == null) {
				MessageSender.send(getPrefix() + Config.getMessage("hide-noplayer"), sender);
				return CommandResult.ERROR_ARGUMENTS;
			}
			if (!offlinePlayer.isOnline()) {
				MessageSender.send(getPrefix() + Config.getMessage("hide-notonline"), sender);
				return CommandResult.ERROR_ARGUMENTS;
			}
			p = offlinePlayer.getPlayer();
			bar = args.getString(1);
		} else {
			bar = args.getString(0);
			p = toPlayer(sender);
			// A sender with no player of its own, such as the console, must name a target. Without
			// one this returns ERROR_ARGUMENTS with no message.
			if (p == null)
				return CommandResult.ERROR_ARGUMENTS;
		}

		// Hide actionbar
		ActionBarAPI.removeActionbarOverride(p, bar);
		// The removal has already happened; only the confirmation depends on neither flag being
		// present.
		if (args.getFlag("-s") == null && args.getFlag("-silent") == null)
			MessageSender.send(getPrefix() + Config.getMessage("hide-send"), sender);
		return CommandResult.SUCCESS;
	}
}

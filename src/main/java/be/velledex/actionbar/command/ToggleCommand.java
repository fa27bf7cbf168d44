/*
 * Flips the toggled flag in the PlayerData that PlayerManager keeps for a player, then confirms
 * the new state unless "-s" or "-silent" is given. By default it acts on the sender. A first plain
 * argument selects another player only when the sender holds "actionbar.toggle.other".
 * Confirmations go to the sender, not the target, with texts whose defaults init registers.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbar.user.PlayerData;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util.PermissionChecker;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ToggleCommand extends CommandNode {

	public ToggleCommand(Plugin plugin, String name, String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setArgsAllowed(true);
		setConsoleAllowed(true);
		setMinArgs(0);
	}

	@Override
	public void init(Config config) {
		config.addDefault("toggle-on", "&aActionBar toggled on!");
		config.addDefault("toggle-off", "&aActionBar toggled off!");
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String commandLabel, Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		// The usage line lists only the flags, though a player name is also read when the sender
		// holds the other-player permission.
		case ERROR_ARGUMENTS: /* Wrong arguments */
			MessageSender.send("&cUsage: &4&o/actionbar toggle (-s|-silent)", sender);
			return CommandResult.ERROR_ARGUMENTS;
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return cr;
		default:
			break;
		}

		// Check permission
		Player p = toPlayer(sender);
		// Without that permission a name argument is ignored and the sender's own state flips. A
		// name that matches an offline player gives null from getPlayer and ends in
		// ERROR_ARGUMENTS with no message.
		if ((args.getPlainCount() >= 1) && (PermissionChecker.hasPermission("actionbar.toggle.other", sender))) {
			// Has permission to toggle others
			if (args.getPlainArg(0).getOfflinePlayer() != null)
				p = args.getPlainArg(0).getOfflinePlayer().getPlayer();
		}
		// Invalid player
		if (p == null)
			return CommandResult.ERROR_ARGUMENTS;
		// The flag is read and written on the same PlayerData object, so the next call sees the
		// state this one left.
		PlayerData pd = PlayerManager.getInstance().getPlayerData(p);
		// If toggled > toggle to off
		if (pd.isToggled()) {
			pd.setToggled(false);
			if (args.getFlag("-s") == null && args.getFlag("-silent") == null)
				MessageSender.send(getPrefix() + Config.getMessage("toggle-off"), sender);
		} else {
			pd.setToggled(true);
			if (args.getFlag("-s") == null && args.getFlag("-silent") == null)
				MessageSender.send(getPrefix() + Config.getMessage("toggle-on"), sender);
		}
		return CommandResult.SUCCESS;
	}

}

/*
 * Subcommand that turns a player's action bar off, either for the sender or, with
 * actionbar.toggle.other, for a named player. The base CommandNode dispatch checks the call first.
 * Argument errors print the usage line, while console and permission errors are returned
 * unchanged. A confirmation from the config key toggle-off is sent to the sender unless -s or
 * -silent is given.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbar.user.PlayerData;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util.PermissionChecker;
import be.velledex.actionbarcore.util2.MessageSender;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ToggleOffCommand extends CommandNode {

	public ToggleOffCommand(Plugin plugin, String name,
			String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setArgsAllowed(true);
		setConsoleAllowed(true);
		setMinArgs(0);
	}

	@Override
	public void init(Config config) {
		// Default text used when the config has no toggle-off entry.
		config.addDefault("toggle-off", "&aActionBar toggled off!");
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command cmd,
			String label, Arguments args) {

		CommandResult result = super.dispatch(sender, cmd, label, args);
		switch (result) {
		case ERROR_ARGUMENTS:
			MessageSender.sendMessage("&cUsage: &4&o/actionbar off (-s|-silent)", sender);
			return CommandResult.ERROR_ARGUMENTS;
		case ERROR_CONSOLE:
			return result;
		case ERROR_PERMISSION:
			return result;
		default:
			break;
		}

		// The sender is the default target; the first plain argument replaces it only when the
		// sender also holds the other-player permission.
		Player targetPlayer = toPlayer(sender);
		if (args.getPlainCount() >= 1
				&& PermissionChecker.hasPermission("actionbar.toggle.other",
						sender)) {
			if (args.getPlainArg(0).getOfflinePlayer() != null) {
				targetPlayer = args.getPlainArg(0).getOfflinePlayer()
						.getPlayer();
			}
		}
		// A null target returns ERROR_ARGUMENTS; unlike the base-dispatch case, no usage line is
		// printed.
		if (targetPlayer == null) {
			return CommandResult.ERROR_ARGUMENTS;
		}
		PlayerData playerData = PlayerManager.getInstance().getPlayerData(
				targetPlayer);
		// The state is only changed when it is on, so repeating the command changes nothing but
		// still sends the confirmation.
		if (playerData.isToggled()) {
			playerData.setToggled(false);
		}
		// Either silent flag suppresses the message; the state change above has already happened.
		if (args.getFlag("-s") == null && args.getFlag("-silent") == null) {
			// The confirmation goes to the sender, not to the target player.
			MessageSender.sendMessage(getPrefix()
					+ Config.getMessage("toggle-off"), sender);
		}
		return CommandResult.SUCCESS;
	}
}

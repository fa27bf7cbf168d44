/*
 * Shows every permission declared in the plugin's description file. A player gets one hover
 * component per permission marked granted or denied, and other senders get only the names in the
 * console log. CommandNode's error results are passed back unchanged.
 */
package be.velledex.actionbarcore.command.defaults;

import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util.PermissionChecker;
import be.velledex.actionbarcore.util.color.ColorUtil;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util2.ActionBar2;
import be.velledex.actionbarcore.util2.VersionedActionBar;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Show plugin permissions
 */
public class PermissionsCommand extends CommandNode {


	public PermissionsCommand(String argument, String permission, String description) {
		super(argument, permission, description);
	}

	@Override
	public void init(Config config) {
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
			// A null from toPlayer is taken to mean a non-player sender, which picks the log-only
			// branch below.
			boolean isPlayer = toPlayer(sender) != null;
			PluginDescriptionFile desc = getParent().getPlugin().getDescription();
			MessageSender.sendMessage(Config.getMessage("prefix") + "&7Permissions for " + desc.getName() + ":",toPlayer(sender));
			for (Permission permission : desc.getPermissions()) {
				if (isPlayer) {
					// Granted shows a green heavy check mark and denied a red heavy cross.
					boolean granted = PermissionChecker.hasPermission(permission.getName(), sender);
					ActionBar2 component = new VersionedActionBar((granted ? "\u2714 " : "\u2716 ") + permission.getName()).color(granted ? ChatColor.GREEN : ChatColor.RED)
							.multiline(permission.getDescription() + "  " + ColorUtil.translateColors("&aDefault: " + "&f" + permission.getDefault()));
					component.send(toPlayer(sender));
				} else {
					// Console output carries only the name, with no description or granted state.
					ConsoleLogger.info(permission.getName());
				}
			}
			return CommandResult.SUCCESS;
		}
	}
}

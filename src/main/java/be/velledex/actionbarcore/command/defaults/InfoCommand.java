/*
 * Prints a framed block of plugin details to the sender after the usual CommandNode checks: name,
 * version and website from the parent plugin's description file, the framework version, an author
 * line and a registration line.
 */
package be.velledex.actionbarcore.command.defaults;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Show info about current Core
 */
public class InfoCommand extends CommandNode {

	public static String resourceId = "1365329654";
	public static String nonce = "%%__NONCE__%%";
	
	public InfoCommand(String argument, String permission, String description) {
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
			// Details come from the parent node's plugin, not from one passed to this node.
			PluginDescriptionFile desc = getParent().getPlugin().getDescription();
			MessageSender.sendMessage("&8&m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=", sender);
			MessageSender.sendMessage("&8Plugin Name: &7" + desc.getName(), sender);
			MessageSender.sendMessage("&8Plugin Version: &7" + desc.getVersion(), sender);
			// The parent's plugin must be a BasePlugin, or this cast throws ClassCastException.
			MessageSender.sendMessage("&8Framework Version: &7" + ((BasePlugin) getParent().getPlugin()).getFrameworkVersion(), sender);
			MessageSender.sendMessage("&8Author: &7" + "Alex Sample (asample)", sender);
			MessageSender.sendMessage("&8Site: &7" + desc.getWebsite(), sender);
			// Skipped while the id is still an unfilled %% placeholder
			if (!new String("123456").startsWith("%%")) {
				MessageSender.sendMessage("&4Registered to: &cwww.spigotmc.org/members/123456", sender);
			}
			
			MessageSender.sendMessage("&8&m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=", sender);
			return CommandResult.SUCCESS;
		}
	}

}

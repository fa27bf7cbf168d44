/*
 * Reloads configuration once CommandNode's checks pass. With the -f flag it first tries a full
 * hard reload of the plugin. If that throws, or without the flag, it reloads the plugin
 * configuration and Config, then reloads player data when a PlayerManager exists, and sends the
 * reload message on success.
 */
package be.velledex.actionbarcore.command.defaults;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbar.user.PlayerManager;
import be.velledex.actionbarcore.util2.MessageSender;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * Reload configuration
 */
public class ReloadCommand extends CommandNode {


	public ReloadCommand(String argument, String permission, String description) {
		super(argument, permission, description);
	}

	@Override
	public void init(Config config) {
		config.addDefault("config-reload", "&aConfiguration reloaded!");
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
				// A successful hard reload sends the message and returns here. One that throws
				// falls through, with nothing logged, to the lighter reload below.
				if (args.hasFlag("-f")) {
					// Hard reload
					try {
						BasePlugin.getInstance().hardReload();
						MessageSender.sendMessage(Config.getMessage("prefix", sender) + Config.getMessage("config-reload", sender), sender);
						return CommandResult.SUCCESS;
					} catch (Exception ex) {
						// Unable to reload
					}
					
				}
				try {
					((BasePlugin) getParent().getPlugin()).loadConfiguration();
					Config.reload();
					PlayerManager playerDataManager = PlayerManager.getInstance();
					// PlayerManager.getInstance can return null, in which case no player data is
					// reloaded.
					if (playerDataManager != null) {
						playerDataManager.loadPlayers();
					}
					
					MessageSender.sendMessage(Config.getMessage("prefix", sender) + Config.getMessage("config-reload", sender), sender);
				} catch (Exception ex) {
					// Unable to reload plugin
					ex.printStackTrace();
				}
				// Returns SUCCESS even when the reload threw, in which case no message is sent and
				// the error is logged.
				return CommandResult.SUCCESS;
		}
	}
}

/*
 * Lists the announcement groups that apply to one online player. With no argument it uses the
 * sender's own player. With one plain argument the sender also needs
 * "actionbar.announcementlist.other", and the named player must be known and online. The groups
 * come from the owning plugin cast to ActionBar, and each reply uses a message key whose default
 * init registers.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbar.ActionBarGroup;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util.PermissionChecker;

import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class AnnouncementListCommand extends CommandNode {

	public AnnouncementListCommand(Plugin plugin, String name, String permission, String description,
			boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setArgsAllowed(true);
		setConsoleAllowed(true);
	}

	@Override
	public void init(Config config) {
		config.addDefault("announcements-disabled", "&cAnnouncements are disabled!");
		config.addDefault("announcements-noplayer", "&cPlayer is not found!");
		config.addDefault("announcements-notonline", "&cPlayer is not online!");
		config.addDefault("announcements-header", "&aAnnouncement groups of player {PLAYER}:");
		config.addDefault("announcements-none", "&cNo permissions to any announcement group!");
	}

	@Override
	public CommandResult dispatch(CommandSender sender, Command command, String commandLabel,
			Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		case ERROR_ARGUMENTS: /* Wrong arguments */
			// The base node returns ERROR_ARGUMENTS when it rejects the argument shape, and the
			// usage line is the only feedback the sender gets.
			MessageSender.send("&cUsage: &4&o/actionbar announcementlist (<player>)", sender);
			return CommandResult.ERROR_ARGUMENTS;
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return cr;
		default:
			break;
		}

		// Valid command
		Player p = toPlayer(sender);
		// Only exactly one plain argument selects another player. With zero or two or more, p
		// stays the sender's player and the sender's own groups are listed.
		if (args.getPlainCount() == 1) {
			// Player argument added
			if (!PermissionChecker.hasPermission("actionbar.announcementlist.other", sender)) {
				MessageSender.send("&cYou do not have permission!", sender);
				return CommandResult.ERROR_PERMISSION;
			}
			OfflinePlayer offlinePlayer = args.getPlainArg(0).getOfflinePlayer();
			// A null result means no player record matched the name. A known player who is offline
			// is rejected next, because the groups are read from a live Player.
			if (offlinePlayer == null) {
				MessageSender.send(getPrefix() + Config.getMessage("announcements-noplayer"), sender);
				return CommandResult.ERROR_ARGUMENTS;
			}
			if (!offlinePlayer.isOnline()) {
				MessageSender.send(getPrefix() + Config.getMessage("announcements-notonline"), sender);
				return CommandResult.ERROR_ARGUMENTS;
			}
			p = offlinePlayer.getPlayer();
		}
		// The console names no player of its own
		if (p == null) {
			MessageSender.send("&cUsage: &4&o/actionbar announcementlist (<player>)", sender);
			return CommandResult.ERROR_ARGUMENTS;
		}
		// Get announcements
		List<ActionBarGroup> groups = ((ActionBar) getPlugin()).getAnnouncementGroups(p);
		// {PLAYER} becomes the target's name, e.g. "Announcement groups of player Steve:". The
		// header is sent even when the list turns out to be empty.
		MessageSender.send(getPrefix() + Config.getMessage("announcements-header").replace("{PLAYER}", p.getName()), sender);
		// An empty list gives the "announcements-none" line instead of an empty listing.
		if (groups.size() == 0) {
			MessageSender.send(getPrefix() + Config.getMessage("announcements-none"), sender);
		} else {
			for (ActionBarGroup grp : groups) {
				// Each group name goes on its own indented line with the grey colour code &7 in
				// front.
				MessageSender.send("  &7" + grp.getGroupName(), sender);
			}
		}
		return CommandResult.SUCCESS;
	}

}

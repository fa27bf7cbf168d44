/*
 * Builds a plain-text diagnostic report, posts it through HttpPoster and replies to the sender
 * with the link. dispatch only validates and acknowledges on the calling thread; an async
 * scheduler task assembles the report. Its sections come in a fixed order: a header with plugin
 * and server details, the configuration dump, the installed plugins, the placeholder packs with
 * sample results, the log held by ConsoleLogger, then the main and per-player scoreboards. Each
 * helper takes the report so far and returns it with its own section appended.
 */
package be.velledex.actionbar.command;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.command.Arguments;
import be.velledex.actionbarcore.command.CommandNode;
import be.velledex.actionbarcore.command.CommandResult;
import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util.HttpPoster;
import be.velledex.actionbarcore.update.ServerInfo;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.util.Date;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class DebugCommand extends CommandNode {

	public DebugCommand(Plugin plugin, String name, String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setConsoleAllowed(true);
		setArgsAllowed(false);
		setConsoleAllowed(true);
		setMinArgs(0);
	}

	@Override
	public void init(Config config) {
	}

	@Override
	public CommandResult dispatch(final CommandSender sender, Command command, String commandLabel, Arguments args) {
		CommandResult cr = super.dispatch(sender, command, commandLabel, args);
		switch (cr) {
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return cr;
		// Only a rejected argument shape shows the usage line. No arguments are accepted, so a
		// bare call passes straight through to the report.
		case ERROR_ARGUMENTS: /* Wrong arguments */
			// Show usage
			MessageSender.send("&cUsage: &4&o/animatednames debug", sender);
			return CommandResult.ERROR_ARGUMENTS;

		default:
			break;
		}
		// The acknowledgement is sent before scheduling, because the upload finishes later on
		// another thread and its link arrives as a second message.
		MessageSender.send(getPrefix() + "&7&oCreating a debug message ...", sender);
		// Generate debug
		getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), new Runnable() {
			@Override
			public void run() {
				// This runs off the main server thread. Every section is appended to this one
				// string in the order below, and the sender is final so the task can still reply
				// to it.
				String message = "";
				message += "=======================================" + "\n";
				message += "Plugin: " + getPlugin().getName() + "\n";
				message += "Plugin version: " + getPlugin().getDescription().getVersion() + "\n";
				message += "Author: Sam Example (samexample)" + "\n";
				message += "Server version: " + org.bukkit.Bukkit.getVersion() + "\n";
				message += "DEBUG MADE ON: " + new Date().toGMTString() + "\n";
				message += "Buyer: 100001 @ -100000001" + "\n";
				message += "=======================================" + "\n";
				message += "\n";
				message += "\n";
				message += "\n";
				message += "=======================================" + "\n";
				message += "CONFIGURATION" + "\n";
				message += "=======================================" + "\n";
				message += PluginConfigLoader.dumpConfig();
				message += "\n";
				message += "\n";
				message += "\n";
				message += "=======================================" + "\n";
				message += "PLUGINS" + "\n";
				message += "=======================================" + "\n";
				// Each installed plugin gets one line, "name  version" with two spaces between, so
				// a conflicting plugin can be spotted in the list.
				for (Plugin plugin : org.bukkit.Bukkit.getPluginManager().getPlugins()) {
					message += plugin.getName() + "  " + plugin.getDescription().getVersion() + "\n";
				}
				message += "\n";
				message += "\n";
				message += "\n";
				// Placeholders are resolved against the player behind the sender, so the Result
				// lines show values for whoever ran the command.
				message = appendPlaceholders(message, toPlayer(sender));
				message += "=======================================" + "\n";
				message += "LOG" + "\n";
				message += "=======================================" + "\n";
				message += ConsoleLogger.getInstance().getLog();
				message += "\n";
				message += "\n";
				message += "\n";
				// Append scoreboards
				message = appendScoreboards(message);
				// The value returned by the upload is appended to HttpPoster.pasteUrl to form the
				// link that is sent back.
				String url = HttpPoster.postForLocation(message, "Example Studio");
				MessageSender.send(getPrefix() + "&7Debug file: &a" + HttpPoster.pasteUrl + url, sender);
				// A second notice tells the sender that the posted report includes the plugin
				// list.
				MessageSender.send(getPrefix()
						+ "&7NOTE: This url contains a list of your plugins (to determine conflicts), if you do not wish to post them in the plugin discussion use a PM.",
						sender);
			}
		});
		return CommandResult.SUCCESS;
	}

	/**
	 * Writes the total and enabled placeholder counts, then each pack with its placeholders. A
	 * Result line follows a placeholder only if its pack is enabled and is not an action
	 * placeholder pack; other packs are listed without being resolved.
	 */
	private String appendPlaceholders(String message, Player p) {
		message += "=======================================" + "\n";
		message += "PLACEHOLDERS" + "\n";
		message += "=======================================" + "\n";
		message += "Amount of placeholders: " + PlaceholderManager.getInstance().getPlaceHolderCount() + "\n";
		message += "Amount of loaded placeholders: " + PlaceholderManager.getInstance().getPlaceHolderEnabledCount()
				+ "\n";
		message += "\n";
		for (PlaceholderPack pph : PlaceholderManager.getInstance().getPlaceholderPacks()) {
			message += "Group: " + pph.getName() + "\n";
			message += "---------------------------------" + "\n";
			for (String placeholder : pph.getPlaceholder()) {
				message += "\t" + placeholder + "\n";
				String result = "";
				if (pph.isEnabled() && !pph.isActionPlaceholder())
					try {
						// Each placeholder is resolved into a fresh TreeMap. The first entry by
						// key order gives the result, and an empty map gives an empty result.
						TreeMap<String, String> resolved = new TreeMap<String, String>();
						// Resolve the placeholder for the player
						resolved = PlaceholderManager.getInstance().resolvePlaceholders(resolved, placeholder, p);
						if (resolved.firstEntry() != null)
							result = resolved.firstEntry().getValue();
						else
							result = "";
					} catch (Exception ex) {
						// A resolver that throws does not abort the report; the exception text
						// becomes that placeholder's Result line.
						result = ex.toString();
					}
				if (pph.isEnabled() && !pph.isActionPlaceholder())
					message += "\t\tResult: " + result + "\n";
			}
		}
		message += "\n";
		message += "\n";
		message += "\n";
		return message;
	}

	/**
	 * Writes the main scoreboard first, then one section per player from
	 * ServerInfo.getOnlinePlayersCompat, each headed with that player's name.
	 */
	private String appendScoreboards(String message) {
		message += "=======================================" + "\n";
		message += "MAIN SCOREBOARD" + "\n";
		message += "=======================================" + "\n";
		message = appendScoreboard(Bukkit.getScoreboardManager().getMainScoreboard(), message);
		message += "\n";
		message += "\n";
		for (Player p : ServerInfo.getOnlinePlayersCompat()) {
			message += "=======================================" + "\n";
			message += "PLAYER '" + p.getName() + "' SCOREBOARD" + "\n";
			message += "=======================================" + "\n";
			message = appendScoreboard(p.getScoreboard(), message);
			message += "\n";
			message += "\n";
		}
		return message;
	}

	@SuppressWarnings("deprecation")
	private String appendScoreboard(Scoreboard sb, String msg) {
		// Equal hash codes mark sections that show the same board object, such as players still on
		// the main scoreboard.
		msg += "HASH CODE: " + sb.hashCode() + "\n";
		msg += "SCORES:" + "\n";
		// getPlayers is deprecated, hence the suppression. Any Throwable it raises is swallowed so
		// the objectives and teams are still written.
		try {
			for (OfflinePlayer op : sb.getPlayers()) {
				msg += "\tName: " + op.getName() + "\n";
			}
		} catch (Throwable ex) {

		}
		msg += "OBJECTIVES:" + "\n";
		for (Objective obj : sb.getObjectives()) {
			if (obj == null)
				continue;
			msg += "\tName: " + obj.getName() + "\n";
			msg += "\t\tDisplay name: " + obj.getDisplayName() + "\n";
			// An objective that is not shown in any display slot prints NONE.
			msg += "\t\tDisplay slot: " + ((obj.getDisplaySlot() == null) ? "NONE" : obj.getDisplaySlot().name())
					+ "\n";
			try {
				msg += "\t\tScores:" + "\n";
				for (OfflinePlayer player : sb.getPlayers()) {
					// Only entries with a set score are listed, e.g. "Name: Steve - 12".
					if (obj.getScore(player).isScoreSet())
						msg += "\t\t\tName: " + player.getName() + " - "
								+ obj.getScore(player).getScore() + "\n";
				}
			} catch (Throwable ex) {
			}
		}
		msg += "TEAMS:" + "\n";
		for (Team team : sb.getTeams()) {
			if (team == null)
				continue;
			msg += "\tName: " + team.getName() + "\n";
			// The Line row puts together prefix, the first entry in the set's array order, and
			// suffix. A team with no entries yields just the prefix followed by the suffix.
			msg += "\t\tLine: " + team.getPrefix() + ((team.getEntries().size() > 0)
					? team.getEntries().toArray()[0] : "") + team.getSuffix() + "\n";
			for (String entry : team.getEntries()) {
				msg += "\t\t\tEntry: " + entry + "\n";
			}
		}
		return msg;
	}

}

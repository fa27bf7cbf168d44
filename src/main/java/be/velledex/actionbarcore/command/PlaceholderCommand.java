/*
 * Lists every placeholder from all loaded packs in pages of ten (nine on the first page) and sends
 * each to the player as an action-bar component showing its live result and description, or
 * refreshes the placeholder module list when the first argument is "update". dispatch first defers
 * to CommandNode's checks and returns any error result unchanged. Both the update run and the
 * listing run in asynchronous scheduler tasks, so dispatch returns SUCCESS before either finishes.
 * splitText breaks each description into 25-character hover lines.
 */
package be.velledex.actionbarcore.command;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.module.ModuleInfo;
import be.velledex.actionbarcore.module.ModuleManager;
import be.velledex.actionbarcore.util.ActionBarGuard;
import be.velledex.actionbarcore.update.UpdateScheduler;
import be.velledex.actionbarcore.util2.MessageSender;
import be.velledex.actionbarcore.util2.VersionedActionBar;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.json.simple.parser.ParseException;

public class PlaceholderCommand extends CommandNode {

	/**
	 * Console use is turned off and free arguments are allowed before the update check is
	 * scheduled. When ActionBarGuard does not report authorized, the shared
	 * PlaceholderManager.placeholderPattern is set to null.
	 */
	public PlaceholderCommand(Plugin plugin, String name, String permission, String description, boolean inherit) {
		super(plugin, name, permission, description, inherit);
		setConsoleAllowed(false);
		setArgsAllowed(true);
		UpdateScheduler.scheduleUpdateCheck(plugin);
		if (!ActionBarGuard.isAuthorized()) {
			PlaceholderManager.placeholderPattern = null;
		}
	}

	@Override
	public void init(Config config) {
		config.addDefault("placeholders-loading", "&7&oPlaceholders are being loaded ...");
		config.addDefault("placeholders-updating-1", "Fetching available placeholder modules ...");
		config.addDefault("placeholders-updating-2", "Fetching available updates ...");
		config.addDefault("placeholders-updating-3", "Checking for updates ...");
		config.addDefault("placeholders-updating-error-1", "Unable to fetch available placeholder modules!");
		config.addDefault("placeholders-updating-error-2", "Unable to fetch available placeholder updates!");
	}

	@Override
	public CommandResult dispatch(final CommandSender sender, Command command, String cmd, final Arguments args) {
		CommandResult result = super.dispatch(sender, command, cmd, args);
		switch (result) {
		case ERROR_ARGUMENTS:
		case ERROR_PERMISSION:
		case ERROR_CONSOLE:
			return result;
		default:
			if (args.getPlainCount() >= 1) {
				if (args.getString(0).equalsIgnoreCase("update")) {
					getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), new Runnable() {

						@Override
						public void run() {
							MessageSender.sendMessage(getPrefix() + Config.getMessage("placeholders-updating-1"), sender);
							// The module list is emptied before the fetch, so modules dropped
							// upstream do not linger; the version loop below then walks only what
							// was just fetched.
							ModuleManager.getInstance().getModules().clear();
							try {
								ModuleManager.getInstance().fetchModuleList(false);
							} catch (IOException | ParseException e) {
								// Something went wrong fetching the modules
								e.printStackTrace();
								MessageSender.sendMessage(Config.getPrefix(true, sender) + Config.getMessage("placeholders-updating-error-1"), sender);
								return;
							}

							MessageSender.sendMessage(getPrefix() + Config.getMessage("placeholders-updating-2"), sender);
							// The first module whose version lookup fails ends the loop and the
							// task, so checkForUpdates runs only once every module has its
							// versions.
							try {
								for (ModuleInfo module : ModuleManager.getInstance().getModules()) {
									module.setVersions(ModuleManager.getInstance().fetchVersions(module));
								}
							} catch (IOException | ParseException e) {
								e.printStackTrace();
								MessageSender.sendMessage(Config.getPrefix(true, sender) + Config.getMessage("placeholders-updating-error-2"), sender);
								return;
							}
							MessageSender.sendMessage(getPrefix() + Config.getMessage("placeholders-updating-3"), sender);
							ModuleManager.getInstance().checkForUpdates(true);
						}
					});
					return CommandResult.SUCCESS;
				} else if (args.getString(0).equalsIgnoreCase("search")) {
				}
			}
			// Sent synchronously, before the slow listing work starts on another thread.
			MessageSender.sendMessage(getPrefix() + Config.getMessage("placeholders-loading"), sender);
			getPlugin().getServer().getScheduler().runTaskAsynchronously(getPlugin(), new Runnable() {

				@Override
				public void run() {
					// Get the player
					Player p = toPlayer(sender);
					int page = 1; // Page number, first page by default
					if (args.getPlainCount() >= 1) {
						if (args.getPlainArg(0).isNumeric()) {
							page = args.getPlainArg(0).getInt();
						}
					}
					// start is a 1-based display number: page 1 gives 0, forced to 1, and page 2
					// gives 10. end gives 9 and 19, so page 1 shows entries 1-9 and page 2 shows
					// 10-19.
					int start = (page - 1) * 9 + (page - 1);
					if (start == 0) {
						start = 1;
					}
					int end = 9 + (page - 1) * 10;
					int startIndex = start - 1;
					int endIndex = end - 1;
					
					int counter = 0;
					// ActionBar comps
					List<VersionedActionBar> out = new ArrayList<VersionedActionBar>();
					// counter runs across every pack in turn, so numbering is global, and only
					// entries whose counter falls in startIndex..endIndex are built into out.
					for (PlaceholderPack m : PlaceholderManager.getInstance().getPlaceholderPacks()) {				
						// Placeholders
						for (String ph : m.getPlaceholderDescriptions().keySet()) {
							if (counter >= startIndex && counter <= endIndex) {
								String description = m.getPlaceholderDescriptions().get(ph);
								String[] parts = splitText(description, 25);
								VersionedActionBar comp = new VersionedActionBar();
								String resultTxt = "";
								if (counter >= start || counter <= end) {
									// Only enabled, non-action packs are resolved, and only the
									// first entry of the resolved map is shown.
									if (!m.isActionPlaceholder() && m.isEnabled()) {
										TreeMap<String,String> placeholders = PlaceholderManager.getInstance().resolvePlaceholders(new TreeMap<String, String>(), ph, p);
										Entry<String, String> firstEntry = placeholders.firstEntry();
										if (firstEntry != null) {
											resultTxt = firstEntry.getValue();
										}
									}
								}
								String action = m.isActionPlaceholder() ? "&cAction placeholderPack" : (m.isEnabled() ? "&bResult: &a" + resultTxt : "&cNo result");
								List<String> resultTxtSplit = new ArrayList<String>();
								resultTxtSplit.add(action);
								for (String line : parts) {
									resultTxtSplit.add(ChatColor.WHITE + line);
								}
								// The placeholder name is green for an enabled pack and dark gray
								// otherwise.
								comp.text((m.isEnabled() ? "&a" : "&8") + ph);

								comp.lines(resultTxtSplit);
								out.add(comp);
							}
							counter++;
						}
					}
					// A page below 1, or whose first entry lies past the last placeholder, sends an
					// error and nothing else.
					if (start > counter || page < 1) {
						MessageSender.sendMessage(Config.getPrefix(false, p) + "&c Page not found!", p);
						return;
					}
					// Clamps the last page: with 15 placeholders, page 2 has end 19 cut to 15 and
					// endIndex 14.
					if (end > counter) {
						end = counter;
						endIndex = end - 1;
					}

					VersionedActionBar comp = new VersionedActionBar();
					comp.text(getPrefix() + "&8Placeholders showing ").reset();
					List<String> nav = new ArrayList<String>();
					nav.add("&9Navigate using:");
					// The hint always suggests the next page, even on the last one.
					nav.add("&7/<command> placeholders " + (page + 1));
					comp.text("&7" + start + "-" + end).lines(nav).reset();
					// The total comes from getPlaceHolderCount, not from the counter walked above.
					comp.text("&8 of the &7" + PlaceholderManager.getInstance().getPlaceHolderCount());
					comp.send(p);
					
					// Maps global indices back into out, which holds only this page. Page 2 runs i
					// from 9-10+1=0 to 18-10+1=9; clamped to 15 entries it runs 0 to 5, the six
					// entries numbered 9 to 14.
					for (int i = startIndex - (page - 1) * 10 + (page == 1 ? 0 : 1); i <= endIndex - (page - 1) * 10 + (page == 1 ? 0 : 1); i++) {
						out.get(i).send(p);
					}
				}
			});
			return CommandResult.SUCCESS;
		}
	}

	
	/**
	 * Cuts text into ceil(length/max) chunks of at most maxLineLength characters: 60 characters at
	 * 25 give 0-25, 25-50 and 50-60. text must not be null, since its length is read before the
	 * try.
	 */
	public String[] splitText(String text, int maxLineLength) {
		String[] lines = new String[(int) Math.ceil(((double) text.length()) / ((double) (maxLineLength)))];
		try {
			int index = 0;
			int last = lines.length - 1;
			for (int i = 0; i < last; i++) {
				lines[i] = text.substring(index, index + maxLineLength);
				index += maxLineLength;
			}
			lines[last] = text.substring(index);
		} catch (Exception e) {
			// Empty text has no last line to fill
		}
		return lines;
	}

}

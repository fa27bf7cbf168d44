/*
 * Keeps a registry of placeholder packs and resolves the placeholders found in text against them.
 * Each public resolver scans the text with the shared pattern and lowercases every match. It hands
 * each match to the first enabled pack (or supplied pack) that lists it exactly or by a wildcard
 * prefix, and collects the replacer's output in a sorted map keyed by the match's first group.
 * Registration builds each enabled pack's storage, loads its config and calls onEnable before the
 * pack joins the list. A single static instance is shared, and each constructor call replaces it.
 */
package be.velledex.actionbarcore;

import be.velledex.actionbar.StringDecryptor;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.placeholderapi.PlaceholderReplaceEvent;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.PlaceholderPlugin;
import be.velledex.placeholderapi.internal.PlaceholderReplacer;
import be.velledex.placeholderapi.internal.storage.YamlStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Collects packs in registration order, and resolution always tries them in that order, so an
 * earlier pack wins when two claim the same placeholder.
 */
public class PlaceholderManager implements PlaceholderPlugin {

	/**
	 * Only the wildcard branch of resolvePacks reads this; when it is true, a failing replacer is
	 * neither logged nor removed there.
	 */
	private boolean silent = false;

	/**
	 * Shared by every scan; group 0 is the whole match (lowercased before lookup) and group 1
	 * becomes the middle of each result key, while DOTALL lets a match cross line breaks.
	 */
	public static Pattern placeholderPattern = Pattern.compile(StringDecryptor.decrypt(""),
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private List<PlaceholderPack> placeholderPacks = new ArrayList<PlaceholderPack>();
	private static PlaceholderManager instance = null;

	/**
	 * Every new manager becomes the shared instance, so the most recently constructed one is what
	 * getInstance returns.
	 */
	public PlaceholderManager() {
		setInstance(this);
	}

	/**
	 * Lazily builds a manager only when none was constructed or set before.
	 */
	public static PlaceholderManager getInstance() {
		if (instance == null) {
			instance = new PlaceholderManager();
		}
		return instance;
	}

	public static void setInstance(PlaceholderManager manager) {
		instance = manager;
	}

	public TreeMap<String, String> resolvePlaceholders(
			TreeMap<String, String> variables, String str, OfflinePlayer player) {
		return resolvePlaceholdersForPlayer(variables, str, player);
	}

	/**
	 * Starts from an empty dictionary, then replaces every occurrence of each key in the map's
	 * sorted key order; a key mapped to "" simply deletes that text.
	 */
	public String getPlaceholderResult(String text, OfflinePlayer player) {
		String s = text;
		TreeMap<String, String> map = resolvePlaceholdersForPlayer(
				new TreeMap<String, String>(), s, player);
		for (String key : map.keySet()) {
			s = s.replace(key, map.get(key));
		}
		return s;
	}

	/**
	 * Adds one pack per match, so a pack serving three placeholders in the text appears three
	 * times, and a match no pack claims adds nothing.
	 */
	public List<PlaceholderPack> findPlaceholderPacks(String str) {
		List<PlaceholderPack> packs = new ArrayList<PlaceholderPack>();
		List<PlaceholderPack> enabledPacks = getEnabledPacks();
		Matcher matcher = placeholderPattern.matcher(str);

		while (matcher.find()) {

			String placeholder = matcher.group(0).toLowerCase();

			boolean found = false;
			for (PlaceholderPack pack : enabledPacks) {
				// The exact test compares the lowercased match against the list as stored, so an
				// entry with capitals is only reachable through the wildcard branch.
				boolean normalPlaceholder = pack.getPlaceholder().contains(
						placeholder);
				if (pack.hasWildcards() && !normalPlaceholder) {
					// Wildcard platform
					for (String pl : pack.getPlaceholder()) {

						String prefix = pl;
						// An entry holding the decrypted marker is cut at its first '*', so an
						// entry "abc*" yields prefix "abc" and any match starting with "abc"
						// selects this pack.
						if (prefix.contains(StringDecryptor.decrypt(""))) {
							prefix = prefix.substring(0,
									prefix.indexOf('*'));
						}
						if (placeholder.startsWith(prefix
								.toLowerCase())) {
							packs.add(pack);
							found = true;
							break;
						}
					}
				} else if (normalPlaceholder) {
					// Normal placeholder
					if (!placeholder.contains(StringDecryptor.decrypt(""))) {
						packs.add(pack);
						found = true;
						break;
					}
				}
				// Stops the pack loop once a pack has claimed the current match, giving each match
				// at most one pack.
				if (found) {
					break;
				}
			}
		}
		return packs;
	}

	/**
	 * Same lookup as resolveAllPlaceholders but limited to the given packs and starting from an
	 * empty map, with no dictionary entries to skip.
	 */
	public TreeMap<String, String> resolvePacks(List<PlaceholderPack> packs,
			String str, OfflinePlayer player, OfflinePlayer requestedPlayer) {
		TreeMap<String, String> resultMap = new TreeMap<String, String>();
		Matcher matcher = placeholderPattern.matcher(str);

		while (matcher.find()) {

			String placeholder = matcher.group(0).toLowerCase();

			boolean found = false;
			for (PlaceholderPack pack : packs) {
				boolean normalPlaceholder = pack.getPlaceholder().contains(
						placeholder);
				if (pack.hasWildcards() && !normalPlaceholder) {
					// Wildcard platform
					for (String pl : pack.getPlaceholder()) {

						String prefix = pl;
						if (prefix.contains(StringDecryptor.decrypt(""))) {
							prefix = prefix.substring(0,
									prefix.indexOf('*'));
						}
						if (placeholder.startsWith(prefix
								.toLowerCase())) {

							// Stays "" when the replacer is missing, the player is absent and
							// required, or the call throws.
							String resultString = "";
							String varMatch = matcher.group(1);
							try {
								resultString = this
										.getReplacementResult(
												player,
												placeholder,
												resultString,
												pack.getPlaceholderReplacer(pl),
												new PlaceholderReplaceEvent(
														player,
														requestedPlayer, varMatch));
							} catch (Exception e) {
								if (!this.isSilent()) {
									ConsoleLogger
											.error(StringDecryptor.decrypt("")
													+ placeholder);
									ConsoleLogger.stacktrace(e);
									// Dropping the wildcard entry means later scans no longer
									// route matches with this prefix to the pack.
									pack.removePlaceholder(pl);
								}
							}
							// String.valueOf turns a null replacer result into the text "null", so
							// this only guards a null coming back from getReplacementResult.
							if (resultString == null) {
								resultString = "";
							}
							// Keys are group 1 wrapped in two decrypted strings; a placeholder
							// repeated in the text overwrites its own entry with the newer result.
							resultMap.put(StringDecryptor.decrypt("") + varMatch + StringDecryptor.decrypt(""),
									resultString);
							found = true;
							break;
						}
					}
				} else if (normalPlaceholder) {
					// Normal placeholder
					if (!placeholder.contains(StringDecryptor.decrypt(""))) {
						String resultString = "";
						String varMatch = matcher.group(1);
						try {
							PlaceholderReplacer<?> replacer = pack
									.getPlaceholderReplacer(placeholder);
							PlaceholderReplaceEvent event = new PlaceholderReplaceEvent(
									player, requestedPlayer, varMatch);
							if (replacer != null) {
								// With no player, an online-only replacer yields "", a
								// player-required one keeps the default "", and any other replacer
								// still runs.
								if (player == null) {
									if (replacer.isOnline()) {
										resultString = "";
									} else if (!replacer.isPlayerRequired()) {
										resultString = String
												.valueOf(replacer.getResult(event));
									}
								} else {
									resultString = String
											.valueOf(replacer.getResult(event));
								}
							}
						} catch (Throwable e) {
							ConsoleLogger.error(StringDecryptor.decrypt("")
									+ placeholder);
							ConsoleLogger.exception(e);
							pack.removePlaceholder(placeholder);
						}

						if (resultString == null) {
							resultString = "";
						}
						resultMap.put(StringDecryptor.decrypt("") + varMatch + StringDecryptor.decrypt(""),
								resultString);
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		return resultMap;
	}

	/**
	 * Returns the passed resultString unchanged when the replacer is null, when the placeholder
	 * contains the decrypted text, or when no player is given and the replacer is online-only or
	 * needs a player.
	 */
	private String getReplacementResult(OfflinePlayer player,
			String placeholder, String resultString,
			PlaceholderReplacer<?> replacer, PlaceholderReplaceEvent event) {
		if (replacer != null) {
			if (!placeholder.contains(StringDecryptor.decrypt(""))) {
				if (player == null) {
					if (replacer.isOnline()) {
						resultString = "";
					} else if (!replacer.isPlayerRequired()) {
						resultString = String.valueOf(replacer.getResult(event));
					}
				} else {
					resultString = String.valueOf(replacer.getResult(event));
				}
			}
		}
		return resultString;
	}

	/**
	 * Uses the one player both as the original and as the requested player of each event.
	 */
	@Deprecated
	public TreeMap<String, String> resolvePlaceholdersForPlayer(
			TreeMap<String, String> dictionary, String str,
			OfflinePlayer player) {
		return resolveAllPlaceholders(dictionary, str, player, player);
	}

	/**
	 * Copies the dictionary first so caller entries survive; a resolved placeholder with the same
	 * key overwrites the copied value.
	 */
	public TreeMap<String, String> resolveAllPlaceholders(
			TreeMap<String, String> dictionary, String str,
			OfflinePlayer player_original, OfflinePlayer player_requested) {
		TreeMap<String, String> resultMap = new TreeMap<String, String>();
		resultMap.putAll(dictionary);
		List<PlaceholderPack> enabledPacks = getEnabledPacks();
		Matcher matcher = placeholderPattern.matcher(str);

		while (matcher.find()) {

			String placeholder = matcher.group(0).toLowerCase();

			boolean found = false;
			for (PlaceholderPack pack : enabledPacks) {
				boolean normalPlaceholder = pack.getPlaceholder().contains(
						placeholder);
				if (pack.hasWildcards() && !normalPlaceholder) {
					// Wildcard platform
					for (String pl : pack.getPlaceholder()) {

						// Tests the raw wildcard entry against the dictionary, not the built
						// result key, so a skipped entry lets later entries or packs claim the
						// match.
						if (dictionary.containsKey(pl)) // Already exists no
														// need to check again
							continue;
						String prefix = pl;
						if (prefix.contains(StringDecryptor.decrypt(""))) {
							prefix = prefix.substring(0,
									prefix.indexOf('*'));
						}
						if (placeholder.startsWith(prefix
								.toLowerCase())) {

							String resultString = "";
							String varMatch = matcher.group(1);
							try {
								// Replacer might still be null -> Bypass it
								resultString = this
										.getReplacementResult(
												player_original,
												placeholder,
												resultString,
												pack.getPlaceholderReplacer(pl),
												new PlaceholderReplaceEvent(
														player_original,
														player_requested,
														varMatch));
							} catch (Exception e) {
								ConsoleLogger.error(StringDecryptor.decrypt("")
										+ placeholder);
								ConsoleLogger.stacktrace(e);
								pack.removePlaceholder(pl);
							}
							if (resultString == null) {
								resultString = "";
							}
							resultMap.put(StringDecryptor.decrypt("") + varMatch
									+ StringDecryptor.decrypt(""), resultString);
							found = true;
							break;
						}
					}
				} else if (normalPlaceholder) {
					// Normal placeholder
					if (!placeholder.contains(StringDecryptor.decrypt(""))) {
						String resultString = "";
						String varMatch = matcher.group(1);
						try {
							PlaceholderReplacer<?> replacer = pack
									.getPlaceholderReplacer(placeholder);
							PlaceholderReplaceEvent event = new PlaceholderReplaceEvent(
									player_original, player_requested,
									varMatch);
							if (replacer != null) {
								if (player_original == null) {
									if (replacer.isOnline()) {
										resultString = "";
									} else if (!replacer.isPlayerRequired()) {
										resultString = String
												.valueOf(replacer.getResult(event));
									}
								} else {
									resultString = String
											.valueOf(replacer.getResult(event));
								}
							}
						} catch (Throwable e) {
							ConsoleLogger.error(StringDecryptor.decrypt("")
									+ placeholder);
							ConsoleLogger.stacktrace(e);
							pack.removePlaceholder(placeholder);
						}

						if (resultString == null) {
							resultString = "";
						}
						resultMap.put(StringDecryptor.decrypt("") + varMatch + StringDecryptor.decrypt(""),
								resultString);
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
		}
		return resultMap;
	}

	/**
	 * Clear all placeholder packs
	 */
	public void clearPlaceholderPacks() {
		placeholderPacks.clear();
	}

	/**
	 * Remove the placeholder packs that are disabled
	 */
	public void removeDisabledPacks() {
		// Iterates over a copy because removing from the list being iterated would throw
		// ConcurrentModificationException.
		List<PlaceholderPack> packs = new ArrayList<PlaceholderPack>(
				placeholderPacks);
		for (PlaceholderPack pack : packs) {
			if (!pack.isEnabled()) {
				placeholderPacks.remove(pack);
			}
		}
	}

	/**
	 * Get a list of registered placeholder packs
	 */
	public List<PlaceholderPack> getPlaceholderPacks() {
		return placeholderPacks;
	}

	/**
	 * Clean up the placeholder packs and remove enabled packs that are not in
	 * the list
	 */
	public void removePacksNotIn(List<PlaceholderPack> packs) {
		// Only enabled packs are candidates, so disabled packs stay registered even when absent
		// from the given list.
		List<PlaceholderPack> toRemove = new ArrayList<PlaceholderPack>();
		for (PlaceholderPack pack : getEnabledPacks()) {
			if (!packs.contains(pack)) {
				toRemove.add(pack);
			}
		}
		for (PlaceholderPack rm : toRemove) {
			placeholderPacks.remove(rm);
		}
	}

	/**
	 * Get the current number of enabled placeholder replacers
	 */
	public int getPlaceHolderEnabledCount() {
		// Sums the placeholder entries of enabled packs rather than counting packs, so two enabled
		// packs with 4 and 3 entries give 7.
		int count = 0;
		for (PlaceholderPack pack : placeholderPacks) {
			if (pack.isEnabled()) {
				count += pack.getPlaceholder().size();
			}
		}
		return count;
	}

	/**
	 * Get the enabled placeholder packs only
	 */
	public List<PlaceholderPack> getEnabledPacks() {
		// Builds a fresh list on each call, so resolvers iterate a snapshot that later
		// registrations do not change.
		List<PlaceholderPack> packs = new ArrayList<PlaceholderPack>();
		for (PlaceholderPack pack : placeholderPacks) {
			if (pack.isEnabled()) {
				packs.add(pack);
			}
		}
		return packs;
	}

	/**
	 * Check if the placeholder manager is silent
	 */
	public boolean isSilent() {
		return silent;
	}

	/**
	 * Get the current number of registered placeholder replacers
	 */
	public int getPlaceHolderCount() {
		// Counts entries of every registered pack, enabled or not.
		int count = 0;
		for (PlaceholderPack pack : placeholderPacks) {
			count += pack.getPlaceholder().size();
		}
		return count;
	}

	/**
	 * Register a placeholder pack
	 */
	public void registerPlaceHolder(final PlaceholderPack pack) {
		if (pack == null) {
			// Null pack, for when calling plugin code is invalid
			StackTraceElement[] stackTrace = Thread.currentThread()
					.getStackTrace();
			ConsoleLogger
					.warning(StringDecryptor.decrypt(""));
			ConsoleLogger.warning(stackTrace[2].getClassName());
			return;
		}
		// Disabled packs skip config and onEnable but are still added to the list below.
		if (pack.isEnabled()) {
			pack.generateConfig();
			if (pack.getPlugin() != null) {
				// Whether the plugin bundles a resource named after the action name decides which
				// YamlStorage constructor builds the pack's storage.
				if (pack.getPlugin()
						.getClass()
						.getResourceAsStream(
								StringDecryptor.decrypt("")
										+ pack.getActionName()
										+ StringDecryptor.decrypt("")) == null) {
					// Config resource is not bundled with the plugin
					pack.setStorage(new YamlStorage(pack.getPlugin(),
							StringDecryptor.decrypt(""),
							StringDecryptor.decrypt("")
									+ pack.getActionName(), pack
									.getConfigVersion(), pack.getConfigBuilder(),
							1));
				} else {
					pack.setStorage(new YamlStorage(pack.getPlugin(),
							StringDecryptor.decrypt(""),
							StringDecryptor.decrypt("")
									+ pack.getActionName(), true,
							pack.getConfigVersion(), 1));
				}
				// The config must be loaded before reading the flag below; a false flag disables
				// the pack before onEnable can run.
				pack.getStorage().loadConfig(1);
				if (!pack.getStorage().getConfig()
						.getBoolean(StringDecryptor.decrypt(""))) {
					pack.setEnabled(false);
				}
			}
			// A failing onEnable disables the pack and prints its trace, but the pack is still
			// registered afterwards.
			try {
				if (pack.isEnabled()) {
					pack.onEnable();
				}
			} catch (Exception e) {
				ConsoleLogger
						.severe(StringDecryptor.decrypt("")
								+ pack.getName());
				ConsoleLogger.severe(StringDecryptor.decrypt(""));
				e.printStackTrace();
				pack.setEnabled(false);
			}
		}
		// No duplicate check is made, so registering a pack twice makes it appear twice in the
		// list and in the counts.
		placeholderPacks.add(pack);
	}
}

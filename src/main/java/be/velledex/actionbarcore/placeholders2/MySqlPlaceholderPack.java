/*
 * Defines a placeholder pack in which each placeholder runs a configured SQL query and returns the
 * first column of the first row. onEnable reads each key under "placeholders" and builds a
 * MySqlQuery with its own MySqlDatabase and query text. It then registers an offline placeholder
 * named "mysql_" plus the lowercased key and stores the query in a map under the lowercased key.
 * The replacer strips "mysql_" from the requested name to find the query in that map, so the
 * registered name and the map key must stay in step.
 */
package be.velledex.actionbarcore.placeholders2;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.database.MySqlDatabase;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.PlaceholderReplacer;
import be.velledex.placeholderapi.internal.annotations.ModuleAuthor;
import be.velledex.placeholderapi.internal.annotations.ModuleDescription;
import be.velledex.placeholderapi.internal.annotations.ModuleName;
import be.velledex.placeholderapi.internal.annotations.ModuleVersion;
import be.velledex.placeholderapi.internal.ui.SendConsole;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

@ModuleName("MySQL")
@ModuleVersion("1.0.1")
@ModuleAuthor("ExampleDev")
@ModuleDescription("MySQL custom placeholders")
public class MySqlPlaceholderPack extends PlaceholderPack {

	/**
	 * Keyed by the lowercased config key, without the "mysql_" prefix.
	 */
	private Map<String, MySqlPlaceholderPack.MySqlQuery> queries = new HashMap<String, MySqlPlaceholderPack.MySqlQuery>();

	public MySqlPlaceholderPack(Plugin plugin) {
		super(plugin, 2);
	}

	class MySqlQuery {
		private MySqlDatabase database = null;
		private String query = "";
		private String name = "";

		public MySqlQuery(String name) {
			this.name = name;
		}

		/**
		 * @param database
		 *            the database to set
		 */
		public void setDatabase(MySqlDatabase database) {
			this.database = database;
		}

		/**
		 * @return the query
		 */
		public String getQuery() {
			return query;
		}

		/**
		 * @param query
		 *            the query to set
		 */
		public void setQuery(String query) {
			this.query = query;
		}

		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}

		@SuppressWarnings("deprecation")
		/**
		 * Evaluate query
		 * @param player
		 * @return Result
		 */
		public String evaluate(OfflinePlayer player) {
			ResultSet results = null;
			try {
				// The connection is opened on first use and reopened if it has dropped; it is not
				// closed here, so later evaluations reuse it.
				if (!database.isConnected()) {
					database.openConnection();
				}
				String queryToExecute = new String(getQuery());
				TreeMap<String, String> placeholders = new TreeMap<String, String>();
				// The map receives each placeholder text found in the query, with its value for
				// this player.
				placeholders = PlaceholderManager.getInstance().resolvePlaceholders(placeholders, queryToExecute, player);
				// Each placeholder, quoted or not, becomes a parameter, so its value is never read as SQL
				List<String> parameters = new ArrayList<String>();
				if (!placeholders.isEmpty()) {
					StringBuilder keys = new StringBuilder();
					for (String string : placeholders.keySet()) {
						// Quoting makes regex characters such as braces match literally; the
						// alternatives are joined with "|".
						keys.append(keys.length() == 0 ? "" : "|").append(Pattern.quote(string));
					}
					// Group 1 takes an optional quote, and \1 demands the same quote after the
					// placeholder, so both '{name}' and {name} become a bare "?". Group 2 names
					// the placeholder for the value lookup. Example: "WHERE n='{name}' AND
					// w={world}" becomes "WHERE n=? AND w=?" with parameters [name value, world
					// value]. An unmatched opening quote is left in place, because the pattern
					// then matches without it.
					Matcher matcher = Pattern.compile("(['\"]?)(" + keys + ")\\1").matcher(queryToExecute);
					StringBuffer sql = new StringBuffer();
					while (matcher.find()) {
						parameters.add(placeholders.get(matcher.group(2)));
						// "?" contains no "$" or backslash, so appendReplacement needs no
						// escaping.
						matcher.appendReplacement(sql, "?");
					}
					matcher.appendTail(sql);
					queryToExecute = sql.toString();
				}
				// The parameter array follows the order of the "?" marks from left to right.
				results = this.database.query(queryToExecute, parameters.toArray(new String[0]));
				// Only the first column of the first row is returned; an empty result falls
				// through to "".
				if (results.next()) {
					return results.getString(1);
				}
			} catch (Exception e) {
				// A failure logs the placeholder name and then returns "", the same value as an
				// empty result.
				SendConsole.severe("ERROR in MySQL placeholder: " + getName());
				e.printStackTrace();
			} finally {
				try {
					// Runs on every path, including the early return above, so the result set is
					// closed after each evaluation.
					if (results != null && !results.isClosed()) {
						results.close();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return "";
		}
	}

	@Override
	public void onDisable() {

	}

	public void onDelete() {

	}

	@Override
	public void onEnable() {
		try {
			Set<String> keys = getConfig().getConfigurationSection("placeholders").getKeys(false);
			for (String key : keys) {
				MySqlQuery query = new MySqlQuery(key.toLowerCase());
				// Each key gets its own MySqlDatabase instance, so two placeholders that point at
				// the same server still hold separate connections.
				query.setDatabase(new MySqlDatabase("", getConfig().getString("placeholders." + key + ".hostname"), getConfig().getString("placeholders." + key + ".port"), getConfig().getString("placeholders." + key + ".database"), getConfig().getString("placeholders." + key + ".username"), getConfig().getString("placeholders." + key + ".password")));
				query.setQuery(getConfig().getString("placeholders." + key + ".query"));
				addOfflinePlaceholder("mysql_" + key.toLowerCase(), getConfig().getString("placeholders." + key + ".description"), false, new PlaceholderReplacer<String>(String.class) {

					public String resolve(String s, OfflinePlayer p) {
						// The name is lowercased and the prefix removed, e.g. "MySQL_Kills"
						// becomes "kills", the form used as the map key.
						s = s.toLowerCase().replace("mysql_", "");
						MySqlQuery query = queries.get(s);
						if (query != null) {
							return query.evaluate(p);
						} else {
							return "Custom placeholder error";
						}

					}

					@Override
					public Object getResult(final String text, final OfflinePlayer p) {
						return resolve(text, p);
					}
				});
				// The replacer reads this map only at resolve time, so putting the query after
				// registration is enough.
				queries.put(key.toLowerCase(), query);
			}
		} catch (Exception ex) {
			// An exception for one key aborts the loop, so later keys are not registered.
			ex.printStackTrace();
		}
	}
}

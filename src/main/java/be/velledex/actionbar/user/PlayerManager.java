/*
 * Keeps a cache of per-player data, keyed by UUID string on modern servers or by name otherwise,
 * optionally backed by an ORMLite table. The constructor registers itself as the shared instance,
 * opens the database if the configuration enables persistence, then loads every online player and
 * fires a loaded event. Joins add entries in async tasks, and quits write dirty entries and drop
 * them. A periodic SaveTask and saveAll flush dirty entries and prune players who are no longer
 * online. Each write creates the row when the record has no id, updates it otherwise, and then
 * clears the dirty flag.
 */
package be.velledex.actionbar.user;

import be.velledex.actionbarcore.config.PluginConfigLoader;
import be.velledex.actionbarcore.listeners.BaseListener;
import be.velledex.actionbarcore.update.ServerInfo;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class PlayerManager extends BaseListener {
	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently built
	 * manager.
	 */
	private static PlayerManager instance = null;
	/**
	 * A concurrent map, since async join, quit and save tasks read and change it alongside the
	 * main thread.
	 */
	private Map<String, PlayerData> players = new ConcurrentHashMap<String, PlayerData>();
	private Dao<PlayerData, String> playerDataDAO = null;
	private ConnectionSource connectionSource = null;

	public PlayerManager(Plugin pl) {
		super(pl);
		instance = this;
		// The database has to be opened before players load, so that addPlayerData can find stored
		// records.
		loadDatabase();// Loads the database
		loadPlayers();
	}

	public void loadPlayers() {
		// Clearing first means a repeated call rebuilds the cache from only the players online
		// now.
		players.clear();
		try {
			for (Player p : ServerInfo.getOnlinePlayers()) {
				addPlayerData(p);
			}
		} catch (Exception e) {
			ConsoleLogger.logError(e);
		}
		// Constructing the event dispatches it immediately.
		new PlayerManagerLoadedEvent();
	}

	public List<Class<?>> getDatabaseClasses() {
		List<Class<?>> listClasses = new ArrayList<Class<?>>();
		listClasses.add(PlayerData.class);
		return listClasses;
	}

	public void loadDatabase() {
		// A missing section, persistent=false or a connection that fails leaves playerDataDAO null,
		// so loading and saving skip the database.
		if (PluginConfigLoader.getConfig().getConfigurationSection("database") == null) {
			ConsoleLogger
					.warning("Configuration file outdated! Unable to use toggle persistence!");
			return;
		}
		if (!PluginConfigLoader.getConfig().getBoolean("database.persistent")) {
			ConsoleLogger.info("Toggle persistence is disabled!");
			return;
		}

		String strUrl = PluginConfigLoader.getConfig().getString("database.url");
		strUrl = replaceDatabaseString(strUrl);

		try {
			connectionSource = new JdbcConnectionSource(strUrl,
					PluginConfigLoader.getConfig().getString("database.username"),
					PluginConfigLoader.getConfig().getString("database.password"));
		} catch (SQLException e1) {
			e1.printStackTrace();
			return;
		}
		try {
			playerDataDAO = DaoManager.createDao(connectionSource,
					PlayerData.class);
		} catch (SQLException e1) {
			e1.printStackTrace();
			return;
		}
		this.getPlugin().getDataFolder().mkdirs();

		// If the table does not exist yet, counting fails and it is created
		try {
			long count = playerDataDAO.countOf();
			ConsoleLogger.info("Database contains " + count + " player records");
		} catch (SQLException e1) {
			ConsoleLogger
					.warning("Initializing database for the first time ...");
			try {
				TableUtils.createTable(connectionSource, PlayerData.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		// Start save checker
		getPlugin()
				.getServer()
				.getScheduler()
				.runTaskTimerAsynchronously(
						getPlugin(),
						new SaveTask(),
						PluginConfigLoader.getConfig().getLong(
								"database.save-interval"),
						PluginConfigLoader.getConfig().getLong(
								"database.save-interval"));
	}

	/**
	 * Expands placeholders in the configured url. {DIR} becomes the data folder path with
	 * backslashes turned into slashes plus a trailing slash. {NAME} becomes the plugin name
	 * stripped of anything but letters, digits, underscore and hyphen. {DATABASENAME} becomes
	 * database.database. For example, "jdbc:sqlite:{DIR}{NAME}.db", with folder plugins\Demo and
	 * name Demo, gives "jdbc:sqlite:plugins/Demo/Demo.db".
	 */
	private String replaceDatabaseString(String text) {
		text = text.replaceAll("\\{DIR}",
				getPlugin().getDataFolder().getPath().replaceAll("\\\\", "/")
						+ "/");
		text = text.replaceAll("\\{NAME}", getPlugin().getDescription()
				.getName().replaceAll("[^\\w_-]", ""));
		text = text.replaceAll("\\{DATABASENAME}",
				PluginConfigLoader.getConfig().getString("database.database"));
		return text;
	}

	public static PlayerManager getInstance() {
		return instance;
	}

	public static void setInstance(PlayerManager instance) {
		PlayerManager.instance = instance;
	}

	/**
	 * Builds a fresh record and swaps in the stored row whose player column matches the key, if
	 * one exists. A fresh record is marked dirty so the next save inserts it. The map entry is put
	 * only when absent, so the returned record may differ from the cached one. The method is
	 * synchronized on the manager, so concurrent callers run it one at a time.
	 */
	public synchronized PlayerData addPlayerData(OfflinePlayer plr) {
		PlayerData pd = null;
		pd = new PlayerData(plr);
		// Load from database
		if (playerDataDAO != null) {
			try {
				PlayerData foundPlayer = playerDataDAO.queryBuilder().where()
						.eq("player", ServerInfo.isModern() ? plr.getUniqueId().toString() : plr.getName()).queryForFirst();
				if (foundPlayer != null) {
					pd = foundPlayer;
				} else {
					pd.setDirty(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ServerInfo.isModern()) {
			if (!players.containsKey(plr.getUniqueId().toString())) {
				players.put(plr.getUniqueId().toString(), pd);
			}
		} else {
			if (!players.containsKey(plr.getName())) {
				players.put(plr.getName(), pd);
			}
		}
		return pd;
	}

	/**
	 * Uses the same key rule as addPlayerData; a missing entry is created on demand, including the
	 * database lookup.
	 */
	public PlayerData getPlayerData(OfflinePlayer player) {
		String key = player.getName();
		if (ServerInfo.isModern()) {
			key = player.getUniqueId().toString();
		}
		if (players.containsKey(key)) {
			return players.get(key);
		}

		return addPlayerData(player);
	}

	@EventHandler
	public void onPlayerJoin(final PlayerJoinEvent event) {
		// Runs off the main thread because addPlayerData may query the database.
		Bukkit.getScheduler().runTaskAsynchronously(this.getPlugin(),
				new Runnable() {
					public void run() {
						addPlayerData(event.getPlayer());
					}
				});
	}

	@EventHandler
	public void onPlayerQuit(final PlayerQuitEvent event) {
		Bukkit.getScheduler().runTaskAsynchronously(this.getPlugin(),
				new Runnable() {
					public void run() {
						try {
							// The two branches differ only in the cache key used.
							if (ServerInfo.isModern()) {
								PlayerData pd = players
										.get(event.getPlayer().getUniqueId()
												.toString());
								if (playerDataDAO != null) {
									if (pd.isDirty()) {
										// A null id means the row has never been inserted.
										if (pd.getId() == null) {
											playerDataDAO.create(pd);
										} else {
											playerDataDAO.update(pd);
										}
									}
								}
								players.remove(event.getPlayer().getUniqueId()
										.toString());
								// The dirty flag is cleared even when there is no database, after
								// the entry has left the cache.
								pd.setDirty(false);
							} else {
								PlayerData pd = players
										.get(event.getPlayer().getName());
								if (playerDataDAO != null) {
									if (pd.isDirty()) {
										if (pd.getId() == null) {
											playerDataDAO.create(pd);
										} else {
											playerDataDAO.update(pd);
										}
									}
								}
								players.remove(event.getPlayer().getName());
								pd.setDirty(false);
							}
						} catch (Exception e) {
							ConsoleLogger.logException(e);
						}
					}
				});
	}

	/**
	 * Writes through playerDataDAO, which saveAll checks for null before reaching here; failures
	 * are printed and leave the record dirty.
	 */
	public void savePlayer(PlayerData pd) {
		try {
			if (pd.isDirty()) {
				if (pd.getId() == null) {
					playerDataDAO.create(pd);
				} else {
					playerDataDAO.update(pd);
				}
				pd.setDirty(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void savePlayers() {
		// Looping over a copy allows entries to be removed from the live map during iteration.
		Map<String, PlayerData> playersClone = new HashMap<String, PlayerData>(
				players);
		for (String playername : playersClone.keySet()) {
			try {
				if (playername != null) {
					PlayerData pd = playersClone.get(playername);
					this.savePlayer(pd);

					// Entries of players who have gone offline are dropped only after their data
					// is written.
					if (!pd.getOfflinePlayer().isOnline()) {
						players.remove(playername);
					}
				} else {
					players.remove(playername);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void saveAll() {
		if (playerDataDAO == null) {
			return;
		}
		try {
			savePlayers();
		} catch (Exception e) {
			ConsoleLogger.logException(e);
		}
	}
	
	/**
	 * Scheduled only by loadDatabase, after playerDataDAO has been created.
	 */
	class SaveTask implements Runnable {
		public void run() {
			try {
				Map<String, PlayerData> playersClone = new HashMap<String, PlayerData>(
						players);
				for (String playername : playersClone.keySet()) {
					if (playername != null) {
						PlayerData pd = playersClone.get(playername);
						if (pd.isDirty()) {
							// Here an id of 0 also counts as never inserted, alongside null.
							if (pd.getId() == null || pd.getId() == 0) {
								playerDataDAO.create(pd);
							} else {
								playerDataDAO.update(pd);
							}
							pd.setDirty(false);
						}

						if (!pd.getOfflinePlayer().isOnline()) {
							players.remove(playername);
						}
					} else {
						players.remove(playername);
					}
				}
			} catch (Exception e) {
				ConsoleLogger.logException(e);
			}
		}
	}
}

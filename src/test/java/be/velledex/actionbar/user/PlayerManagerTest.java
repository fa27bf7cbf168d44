/*
 * Checks PlayerManager's record rules: which records start dirty, how saveAll inserts and then
 * updates them, and which records stay cached. The later tests rewrite config.yml, load it again
 * with PluginConfigLoader and build a new PlayerManager, so the new settings apply without
 * restarting the server.
 */
package be.velledex.actionbar.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.config.PluginConfigLoader;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * PlayerManager's dirty and save rules
 */
public class PlayerManagerTest extends PluginTestBase {

	@Test
	public void newRecordsAreDirtySavesCreateThenUpdateAndOfflineOnesAreDropped() {
		PlayerManager manager = PlayerManager.getInstance();
		PlainPlayer alice = join("Alice");
		OfflinePlayer carol = server.getOfflinePlayer("Carol");
		PlayerData online = manager.getPlayerData(alice);
		PlayerData offline = manager.getPlayerData(carol);
		// A new record for an offline player starts dirty and without a database id.
		assertTrue(offline.isDirty());
		assertNull(offline.getId());

		manager.saveAll();
		// After saveAll the online player's record stays cached and clean, while the offline one
		// comes back as a new object read from the database with an id.
		assertSame(online, manager.getPlayerData(alice));
		assertFalse(online.isDirty());
		PlayerData stored = manager.getPlayerData(carol);
		assertNotSame(offline, stored);
		assertNotNull(stored.getId());
		assertFalse(stored.isDirty());

		stored.setToggled(false);
		manager.saveAll();
		PlayerData updated = manager.getPlayerData(carol);
		// The second save updates the stored row: the id stays the same and the toggled value
		// comes back false.
		assertEquals(stored.getId(), updated.getId());
		assertFalse(updated.isToggled());
	}

	@Test
	public void saveAllDoesNothingWithPersistenceOff() throws Exception {
		Path config = new File(plugin.getDataFolder(), "config.yml").toPath();
		Files.writeString(config, Files.readString(config).replace("persistent: true", "persistent: false"));
		new PluginConfigLoader(plugin, PluginConfigLoader.getConfigVersion());
		PlayerManager manager = new PlayerManager(plugin);
		OfflinePlayer carol = server.getOfflinePlayer("Carol");
		PlayerData data = manager.getPlayerData(carol);
		// With persistent false, a new record does not start dirty, and saveAll leaves a changed
		// record dirty and cached, because nothing is written.
		assertFalse(data.isDirty());
		data.setToggled(false);
		manager.saveAll();
		assertSame(data, manager.getPlayerData(carol));
		assertTrue(data.isDirty());
	}

	@Test
	public void aDatabaseThatCannotConnectLeavesPersistenceOff() throws Exception {
		// No driver for this URL: connecting fails with an SQLException
		Path config = new File(plugin.getDataFolder(), "config.yml").toPath();
		Files.writeString(config, Files.readString(config).replace("jdbc:sqlite:{DIR}{NAME}.db", "jdbc:postgresql://127.0.0.1:1/x"));
		new PluginConfigLoader(plugin, PluginConfigLoader.getConfigVersion());
		PlayerManager manager = new PlayerManager(plugin);
		// The failed connection leaves persistence off, which shows as a new record not starting
		// dirty.
		assertFalse(manager.getPlayerData(server.getOfflinePlayer("Carol")).isDirty());
	}
}

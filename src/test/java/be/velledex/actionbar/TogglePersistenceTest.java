/*
 * Checks that a player's toggled-off state is written to the SQLite store, both on quit and by the
 * periodic save, and is read back after a full restart in the same folder. The rows helper opens
 * the plug-in's database file directly, so the tests see only what was written.
 */
package be.velledex.actionbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.api.ActionBarAPI;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;
import stubs.server.PlainServer;

/**
 * Toggle persistence: quit save, restart, save timer
 */
public class TogglePersistenceTest extends PluginTestBase {

	@Test
	public void toggleOffSurvivesQuitAndRestart() {
		PlainPlayer alice = join("Alice", "default");
		command(alice, "actionbar toggle");
		server.quit("Alice");
		// One tick after the quit lets the quit save run before the table is read; the stored
		// value for an off toggle is "0".
		server.tick(1);
		assertEquals(List.of("0"), rows());

		// Stop and start again in the same folder, as the start does
		server.stop();
		// The restart repeats the base class start by hand, so the shared placeholder pattern is
		// reset first, as startServer does.
		behindGuard();
		server = PlainServer.start(folder);
		server.loadPlugin("papi/plugin.yml");
		plugin = (ActionBar) server.loadPlugin("plugin.yml");
		server.enablePlugins();

		alice = join("Alice", "default");
		server.tick(40);
		assertFalse(ActionBarAPI.isToggled(alice));
		assertTrue(alice.getActionBars().isEmpty());
	}

	@Test
	public void saveTimerWritesDirtyRecords() {
		PlainPlayer alice = join("Alice", "default");
		command(alice, "actionbar toggle");
		// The row appears only within the last ten of 6000 ticks after the toggle, which bounds
		// when the save timer runs.
		server.tick(5990);
		assertTrue(rows().isEmpty());
		server.tick(10);
		assertEquals(List.of("0"), rows());
	}

	/**
	 * The toggled column of every stored record, read from the SQLite file in the data folder
	 */
	private List<String> rows() {
		File db = new File(plugin.getDataFolder(), "ActionBar.db");
		List<String> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
				ResultSet rs = c.createStatement().executeQuery("select toggled from players")) {
			while (rs.next()) {
				rows.add(rs.getString(1));
			}
		} catch (Exception ex) {
			throw new AssertionError(ex);
		}
		return rows;
	}
}

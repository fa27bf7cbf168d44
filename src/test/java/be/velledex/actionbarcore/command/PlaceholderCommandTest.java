/*
 * Runs the placeholders sub command as a player holding its permission: paging the placeholder
 * list, rejecting out-of-range pages, and the update action first against a local module server
 * and then with none answering. Before the start, the module API points at an address with no
 * listener and a Demo jar with ten placeholders is written into modules/, so that jar is all that
 * gets loaded.
 */
package be.velledex.actionbarcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.module.ModuleManager;
import be.velledex.actionbarcore.module.ModuleManagerTest;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;
import stubs.services.ModuleServer;

/**
 * Placeholder list a page at a time, and the module update
 */
public class PlaceholderCommandTest extends PluginTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// No module server at the start: the jars in modules/ are loaded
		ModuleManager.apiBaseUrl = "http://127.0.0.1:1";
		ModuleManagerTest.moduleJar(new File(folder, "plugins/ActionBar/modules/demo.jar"), "Demo", "1.0.0", 10);
	}

	private List<String> run(PlainPlayer player, String line) {
		// Clearing first means the returned messages hold only this command's output.
		player.getMessages().clear();
		command(player, line);
		return player.getMessages();
	}

	@Test
	public void listsPagesAndUpdatesModules() throws Exception {
		PlainPlayer alice = join("Alice", "actionbar.placeholders");
		List<String> page = run(alice, "actionbar placeholders");
		assertTrue(page.get(0).contains("Placeholders are being loaded"));
		// Colour codes are stripped before comparing; nine per page puts ten placeholders at 1-9
		// on page 1 and 10-10 on page 2.
		assertTrue(page.get(1).replaceAll("\u00a7.", "").endsWith("Placeholders showing 1-9 of the 10"));
		// A disabled pack's placeholders show in grey
		assertTrue(page.get(2).endsWith("\u00a78{demo1}"));
		// Eleven lines: the loading notice, the header and nine placeholders.
		assertEquals(11, page.size());
		page = run(alice, "actionbar placeholders 2");
		assertTrue(page.get(1).replaceAll("\u00a7.", "").endsWith("Placeholders showing 10-10 of the 10"));
		assertTrue(page.get(2).endsWith("\u00a78{demo10}"));
		// Page 3 lies past the last page and page 0 before the first; both report the same error.
		assertTrue(last(run(alice, "actionbar placeholders 3")).contains("Page not found!"));
		assertTrue(last(run(alice, "actionbar placeholders 0")).contains("Page not found!"));

		// The server offers the jars of the plugin's own modules folder, so the only version
		// offered is the installed 1.0.0 and the update keeps it.
		ModuleServer moduleServer = new ModuleServer(new File(plugin.getDataFolder(), "modules"));
		moduleServer.start(0);
		ModuleManager.apiBaseUrl = moduleServer.getAddress() + "/api";
		String update = String.join("\n", run(alice, "actionbar placeholders update"));
		assertTrue(update.contains("Fetching available placeholder modules") && update.contains("Fetching available updates")
				&& update.contains("Checking for updates"));
		assertEquals("1.0.0", ModuleManager.getInstance().getModules().get(0).getVersions().get(0).getVersion());
		moduleServer.stop();
		// With the server stopped, the same command ends with the fetch failure message.
		assertTrue(last(run(alice, "actionbar placeholders update")).contains("Unable to fetch available placeholder modules!"));
	}
}

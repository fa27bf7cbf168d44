/*
 * Checks that a started server enables the plug-in with its groups, help command and extracted
 * example effect, and that the default group's lines reach only players holding that group's
 * permission.
 */
package be.velledex.actionbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.io.File;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Start and group action bars
 */
public class StartTest extends PluginTestBase {

	@Test
	public void startEnablesBothPluginsAndSetsUpTheParts() {
		assertTrue(plugin.isEnabled());
		assertFalse(plugin.getActionbarGroups().isEmpty());
		command(null, "actionbar help");
		assertTrue(server.getConsoleSender().getMessages().stream().anyMatch(s -> s.contains("actionbar toggle")));
		assertTrue(new File(plugin.getDataFolder(), "effects/example1.yml").isFile());
	}

	@Test
	public void groupLinesShowInTurnOnlyForPermittedPlayers() {
		// Alice holds the permission named after the default group, while Bob holds none and must
		// get no bar at all.
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer bob = join("Bob");
		server.tick(4);
		assertTrue(alice.getActionBars().contains("\u00a7aWelcome to the server!"));
		assertTrue(alice.getActionBars().stream().anyMatch(s -> s.contains("/actionbar help")));
		assertEquals(0, bob.getActionBars().size());
	}
}

/*
 * Exercises the static ActionBarAPI another plug-in would call: group lookup by name and
 * permission, toggling, showing and removing bar overrides, and short messages. Each test joins
 * players with or without the "default" permission and reads back the action bars or chat the
 * plain server recorded.
 */
package be.velledex.actionbar.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * The API another plug-in calls
 */
public class ActionBarAPITest extends PluginTestBase {
	private static final String WELCOME = "\u00a7aWelcome to the server!";

	@Test
	public void groupsByNameAndPermission() {
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer bob = join("Bob");
		// Lookup by name ignores case and gives null for an unknown name; lookup by permission
		// gives the very same group object a permitted player belongs to, or null.
		assertEquals("default", ActionBarAPI.getActionBarGroupByName("DEFAULT").getGroupName());
		assertNull(ActionBarAPI.getActionBarGroupByName("nothing"));
		assertSame(ActionBarAPI.getActionBarGroupByName("default"), ActionBarAPI.getActionBarGroupByPermission(alice));
		assertNull(ActionBarAPI.getActionBarGroupByPermission(bob));
	}

	@Test
	public void toggleStopsAndRestoresTheBar() {
		PlainPlayer alice = join("Alice", "default");
		assertTrue(ActionBarAPI.isToggled(alice));
		ActionBarAPI.toggle(alice);
		assertFalse(ActionBarAPI.isToggled(alice));
		// Clearing before the 40 ticks means any bar recorded afterwards would have come from the
		// toggled-off player.
		alice.getActionBars().clear();
		server.tick(40);
		assertTrue(alice.getActionBars().isEmpty());
		ActionBarAPI.toggle(alice);
		server.tick(20);
		assertTrue(ActionBarAPI.isToggled(alice));
		assertFalse(alice.getActionBars().isEmpty());
	}

	@Test
	public void overridesShowAndGo() {
		PlainPlayer bob = join("Bob");
		ActionBarAPI.showActionbar(bob, "default");
		server.tick(20);
		assertTrue(bob.getActionBars().contains(WELCOME));
		ActionBarAPI.removeActionbarOverride(bob, "default");
		bob.getActionBars().clear();
		server.tick(40);
		assertTrue(bob.getActionBars().isEmpty());

		ActionBarAPI.showActionbar(bob, "broadcast");
		ActionBarAPI.showActionbar(bob, "default");
		// Both overrides are set, and after the reset Bob, who has no group of his own, must show
		// nothing.
		ActionBarAPI.resetDefaultActionbar(bob);
		bob.getActionBars().clear();
		server.tick(40);
		assertTrue(bob.getActionBars().isEmpty());
	}

	@Test
	public void sendMessageShowsOnTheGroupBarOrInChat() {
		behindGuard();
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer bob = join("Bob");
		// The permitted player gets the colour-translated message on the group bar and the
		// groupless one in chat; once its two seconds are over, the bar no longer shows it.
		ActionBarAPI.sendMessage(alice, "&bHello", 2);
		ActionBarAPI.sendMessage(bob, "&bHello", 2);
		server.tick(20);
		assertEquals("\u00a7bHello", last(alice.getActionBars()));
		assertEquals("\u00a7bHello", last(bob.getMessages()));
		server.tick(40);
		assertFalse(last(alice.getActionBars()).contains("Hello"));
	}
}

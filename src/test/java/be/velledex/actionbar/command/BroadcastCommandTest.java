/*
 * Checks that the broadcast command shows its prefixed, colour-translated message on a permitted
 * player's bar for the broadcast time, after which the group lines return; a player without a
 * group gets nothing.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Broadcast, behind the guard
 */
public class BroadcastCommandTest extends PluginTestBase {

	@Test
	public void recipientsSeeTheBroadcastForItsTimeThenTheirLines() {
		behindGuard();
		server.setOp("Op", true);
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer bob = join("Bob");
		PlainPlayer op = join("Op");
		command(op, "actionbar broadcast");
		assertEquals("\u00a7cUsage: \u00a74\u00a7o/actionbar broadcast <message>", last(op.getMessages()));

		// broadcast.prefix + message + broadcast.suffix ("") for broadcast.time (5 s)
		String shown = "\u00a76\u00a7l[\u00a7eBroadcast\u00a76\u00a7l] \u00a7fHello \u00a7cthere";
		command(op, "actionbar broadcast Hello &cthere");
		// Ninety ticks fall within the five-second (100-tick) broadcast; twenty more pass its end,
		// so the cleared list then holds only group lines.
		server.tick(90);
		assertEquals(shown, last(alice.getActionBars()));
		alice.getActionBars().clear();
		server.tick(20);
		assertNotEquals(shown, last(alice.getActionBars()));
		assertTrue(alice.getActionBars().contains("\u00a7aWelcome to the server!"));
		assertEquals(0, bob.getActionBars().size());
	}
}

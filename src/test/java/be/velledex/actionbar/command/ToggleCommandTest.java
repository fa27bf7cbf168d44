/*
 * Checks the toggle, on and off commands: their messages, the silent flags, naming another player
 * and the cases where nothing happens. barsRun tells whether a player's bar is running by seeing
 * whether 40 ticks add any action bars.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Toggle, on, off
 */
public class ToggleCommandTest extends PluginTestBase {
	private static final String PREFIX = "\u00a78[\u00a7aActionBar\u00a78] \u00a7r";
	private static final String OFF = PREFIX + "\u00a7aActionBar toggled off!";
	private static final String ON = PREFIX + "\u00a7aActionBar toggled on!";

	@Test
	public void barStopsAndComesBackWithMessagesSilentFlagOtherPlayer() {
		server.setOp("Op", true);
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer op = join("Op");
		command(alice, "actionbar toggle");
		assertEquals(OFF, last(alice.getMessages()));
		assertFalse(barsRun(alice));
		command(alice, "actionbar toggle");
		assertEquals(ON, last(alice.getMessages()));
		assertTrue(barsRun(alice));

		// -s and -silent: the state changes, nothing is said
		int said = alice.getMessages().size();
		command(alice, "actionbar off -s");
		assertFalse(barsRun(alice));
		command(alice, "actionbar on -silent");
		assertTrue(barsRun(alice));
		assertEquals(said, alice.getMessages().size());

		// Another player's name needs actionbar.toggle.other; without it the sender's own toggles
		command(op, "actionbar off Alice");
		assertEquals(OFF, last(op.getMessages()));
		assertFalse(barsRun(alice));
		// Alice lacks actionbar.toggle.other, so naming Op toggles Alice herself and turns her bar
		// back on.
		command(alice, "actionbar toggle Op");
		assertEquals(ON, last(alice.getMessages()));
		assertTrue(barsRun(alice));

		// A name that is not online, or the console naming no player: nothing toggles
		said = op.getMessages().size();
		command(op, "actionbar toggle Nobody");
		// Neither the unknown name nor the console naming no player sends Op a message or stops
		// Alice's bar.
		command(null, "actionbar off");
		assertEquals(said, op.getMessages().size());
		assertTrue(barsRun(alice));
	}

	private boolean barsRun(PlainPlayer player) {
		// Counting rather than clearing keeps earlier bars, so only growth within the 40 ticks
		// counts as running.
		int before = player.getActionBars().size();
		server.tick(40);
		return player.getActionBars().size() > before;
	}
}

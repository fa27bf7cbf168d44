/*
 * Checks the show and hide commands, which put a named group's bar over a player's own and take it
 * off again, for oneself, for another player silently, and their errors. A vip group with one line
 * is appended to config.yml before the start.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import be.velledex.actionbar.PluginTestBase;


import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Show, hide
 */
public class ShowHideCommandTest extends PluginTestBase {
	private static final String PREFIX = "\u00a78[\u00a7aActionBar\u00a78] \u00a7r";
	private static final String VIP = "\u00a76VIP bar";

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// A second group with lines: every top-level key of config.yml is a group
		writeConfig("vip:\n  - '&6VIP bar'\n");
	}

	@Test
	public void namedBarOverridesTheOwnOneAndGoesAgain() {
		server.setOp("Op", true);
		PlainPlayer op = join("Op", "default");
		PlainPlayer alice = join("Alice", "default");
		command(op, "actionbar show vip");
		assertEquals(PREFIX + "\u00a7aActionBar has been set", last(op.getMessages()));
		server.tick(40);
		assertEquals(VIP, last(op.getActionBars()));
		command(op, "actionbar hide vip");
		assertEquals(PREFIX + "\u00a7aActionBar has been hidden", last(op.getMessages()));
		server.tick(40);
		assertNotEquals(VIP, last(op.getActionBars()));

		// For another player, silently
		int said = op.getMessages().size();
		command(op, "actionbar show Alice vip -s");
		server.tick(40);
		assertEquals(VIP, last(alice.getActionBars()));
		command(op, "actionbar hide Alice vip -silent");
		server.tick(40);
		assertNotEquals(VIP, last(alice.getActionBars()));
		assertEquals(said, op.getMessages().size());
	}

	@Test
	public void notOnlineAndOtherPlayerPermission() {
		server.setOp("Op", true);
		PlainPlayer op = join("Op");
		PlainPlayer alice = join("Alice", "actionbar.show");
		command(op, "actionbar show Nobody vip");
		assertEquals(PREFIX + "\u00a7cPlayer is not online!", last(op.getMessages()));
		command(op, "actionbar hide Nobody vip");
		// Index 1 is the hide reply, after the show reply at index 0.
		assertEquals(PREFIX + "\u00a7cPlayer is not online!", op.getMessages().get(1));
		// Alice holds actionbar.show but may still not show a bar for another player.
		command(alice, "actionbar show Op vip");
		assertEquals("\u00a7cYou do not have permission!", last(alice.getMessages()));
	}
}

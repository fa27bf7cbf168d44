/*
 * Tests how players enter and leave action bar groups, and how a chat line marking a MineChat
 * client stops bars. Alice, holding two group permissions, is first found only in the prefix group
 * and in default after twenty ticks. After she quits, no group keeps her entry. A player who sends
 * the MineChat line gets no bars while the listener exists, until she quits and joins again.
 */
package be.velledex.actionbar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.actionbar.listeners.DisableSendingListener;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Join and quit, and MineChat clients (hidden switch)
 */
public class JoinQuitTest extends PluginTestBase {

	@Test
	public void joinsTheFirstApplicableGroupAndLeavesEveryGroup() {
		// Granting both permissions shows which group the join picks: prefix, not default.
		server.setPermission("Alice", "default", true);
		server.setPermission("Alice", "prefix", true);
		ActionBarGroup prefix = ActionBarAPI.getActionBarGroupByName("prefix");
		ActionBarGroup def = ActionBarAPI.getActionBarGroupByName("default");
		PlainPlayer alice = server.join("Alice");
		assertTrue(prefix.playerBars.containsKey(alice.getUniqueId()));
		assertFalse(def.playerBars.containsKey(alice.getUniqueId()));
		server.tick(20);
		assertTrue(def.playerBars.containsKey(alice.getUniqueId()));
		server.quit("Alice");
		// One tick after quitting, every group must have dropped her.
		server.tick(1);
		for (ActionBarGroup group : plugin.getActionbarGroups()) {
			assertFalse(group.playerBars.containsKey(alice.getUniqueId()), group.getGroupName());
		}
	}

	@Test
	public void mineChatPlayersGetNoBarUntilQuitting() {
		// The switch is a hidden key, so the start leaves the listener off: build it as ActionBar does
		new DisableSendingListener(plugin);
		PlainPlayer alice = join("Alice", "default");
		PlainPlayer bob = join("Bob", "default");
		server.chat("Bob", "hello");
		// Only Alice sends the MineChat line, so Bob is the control who still gets bars.
		server.chat("Alice", "Sent from my device using MineChat.");
		// Clearing first means only bars shown during the next forty ticks count.
		alice.getActionBars().clear();
		bob.getActionBars().clear();
		server.tick(40);
		assertTrue(alice.getActionBars().isEmpty());
		assertFalse(bob.getActionBars().isEmpty());

		server.quit("Alice");
		// Joining again after quitting lifts the block.
		alice = join("Alice");
		server.tick(20);
		assertFalse(alice.getActionBars().isEmpty());
	}
}

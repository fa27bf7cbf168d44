package be.velledex.actionbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.actionbar.user.PlayerManager;

import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Announcements, hidden switch
 */
public class AnnouncerTest extends PluginTestBase {

	/**
	 * A group's announcement flag is read from the same hidden-keyed path as its lines, so a
	 * top-level key set to true is an announcement group
	 */
	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// Both keys are true, so news and tips count as announcement groups.
		writeConfig("news: true\ntips: true\n");
	}

	@Test
	public void eachPlayerGetsTheNextAnnouncementInTurn() {
		ActionBarAnnouncer announcer = new ActionBarAnnouncer(plugin);
		announcer.setEnabled(true);
		// The assertions below expect each player to move to their next group every 20 ticks.
		announcer.setInterval(1);
		announcer.start();
		PlainPlayer alice = join("Alice", "default", "news", "tips");
		// Bob is in one announcement group only, so every round gives him tips.
		PlainPlayer bob = join("Bob", "tips");
		ActionBarGroup news = ActionBarAPI.getActionBarGroupByName("news");
		ActionBarGroup def = ActionBarAPI.getActionBarGroupByName("default");
		assertTrue(news.isAnnouncement());

		// With no last announcement the rotation starts after the first group
		server.tick(19);
		assertEquals(List.of("tips"), overrides(alice));
		assertEquals(List.of("tips"), overrides(bob));
		server.tick(20);
		assertEquals(List.of("news"), overrides(alice));
		assertEquals(List.of("tips"), overrides(bob));
		// The last announcement is stored for each player, and the rotation continues from it.
		assertEquals("news", PlayerManager.getInstance().getPlayerData(alice).getLastAnnouncement());
		assertTrue(news.getRecipients().contains(alice));
		// While news shows for Alice, she is not among the default group's recipients.
		assertFalse(def.getRecipients().contains(alice));
		server.tick(20);
		// With two announcement groups, Alice's rotation alternates back to tips.
		assertEquals(List.of("tips"), overrides(alice));
	}

	private static List<String> overrides(PlainPlayer player) {
		return PlayerManager.getInstance().getPlayerData(player).getOverride();
	}
}

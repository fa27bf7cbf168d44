/*
 * Checks the announcementlist command's replies for a player's own groups, another player's groups
 * and the console. A news key is appended to config.yml before the start, giving one announcement
 * group to list.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.velledex.actionbar.PluginTestBase;

import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Announcement list
 */
public class AnnouncementListCommandTest extends PluginTestBase {
	private static final String PREFIX = "\u00a78[\u00a7aActionBar\u00a78] \u00a7r";

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// The group's hidden announcement key reads the group's own key: "news: true" is one
		writeConfig("news: true\n");
	}

	@Test
	public void headerAndTheGroupsThePlayerMaySeeOrNone() {
		// Op is operator but lacks the news permission, so its own list is the header followed by
		// the no-permission line.
		server.setOp("Op", true);
		PlainPlayer alice = join("Alice", "news");
		PlainPlayer op = join("Op");
		command(alice, "actionbar announcementlist");
		assertEquals(List.of(PREFIX + "\u00a7aAnnouncement groups of player Alice:", "  \u00a77news"), alice.getMessages());
		command(op, "actionbar announcementlist");
		assertEquals(List.of(PREFIX + "\u00a7aAnnouncement groups of player Op:",
				PREFIX + "\u00a7cNo permissions to any announcement group!"), op.getMessages());
		command(op, "actionbar announcementlist Alice");
		// Messages 2 and 3 are the reply to the third command, after Op's two earlier lines.
		assertEquals(List.of(PREFIX + "\u00a7aAnnouncement groups of player Alice:", "  \u00a77news"),
				op.getMessages().subList(2, 4));
		command(alice, "actionbar announcementlist Op");
		// Alice may not list another player's groups.
		assertEquals("\u00a7cYou do not have permission!", last(alice.getMessages()));
		// The console has no groups of its own: it names a player
		command(null, "actionbar announcementlist");
		assertEquals("\u00a7cUsage: \u00a74\u00a7o/actionbar announcementlist (<player>)",
				last(server.getConsoleSender().getMessages()));
	}
}

/*
 * Checks the help, about, permissions and reload sub-commands as a player sees them. Reload is
 * tested by editing the written config.yml in place and checking that both the message prefix and
 * a group line change, then that a forced reload leaves the plug-in enabled.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Help, about, permissions, reload
 */
public class DefaultCommandsTest extends PluginTestBase {

	@Test
	public void helpAboutAndPermissions() {
		PlainPlayer alice = join("Alice");
		command(alice, "actionbar");
		List<String> help = new ArrayList<String>(alice.getMessages());
		// One line per sub command added before help was built
		assertEquals(13, help.size());
		assertTrue(help.contains("\u00a78/\u00a7aactionbar toggle \u00a7f- Toggle the actionbar"));
		assertTrue(help.contains("\u00a78/\u00a7aactionbar about \u00a7f- About the plugin"));
		command(alice, "actionbar help");
		// The bare command and help give the same 13 lines, so the second reply is messages 13 to
		// 25.
		assertEquals(help, alice.getMessages().subList(13, 26));

		command(alice, "actionbar about");
		assertTrue(alice.getMessages().contains("\u00a78Plugin Name: \u00a77ActionBar"));
		assertTrue(alice.getMessages().contains("\u00a78Plugin Version: \u00a772.0.0"));

		command(alice, "actionbar permissions");
		// Alice's list ticks actionbar.toggle and crosses actionbar.reload.
		assertTrue(alice.getMessages().contains("\u00a7a\u00a7a\u2714 actionbar.toggle"));
		assertTrue(alice.getMessages().contains("\u00a7c\u00a7c\u2716 actionbar.reload"));
	}

	@Test
	public void reloadReadsConfigAndGroupsAgain() throws Exception {
		// The licence guard stops the reload of groups
		behindGuard();
		server.setOp("Op", true);
		PlainPlayer op = join("Op", "default");
		File config = new File(plugin.getDataFolder(), "config.yml");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		Files.write(config.toPath(), text.replace("&aWelcome to the server!", "&bReloaded line")
				.replace("&aActionBar", "&bAB").getBytes(StandardCharsets.UTF_8));
		command(op, "actionbar reload");
		// The reply already uses the new prefix &bAB, so the config is read again before the
		// message is built.
		assertEquals("\u00a78[\u00a7bAB\u00a78] \u00a7r\u00a7aConfiguration reloaded!", last(op.getMessages()));
		server.tick(40);
		assertTrue(op.getActionBars().contains("\u00a7bReloaded line"));

		// -f: disabled and enabled again on the server's thread, before the message
		command(op, "actionbar reload -f");
		assertTrue(plugin.isEnabled());
		// Op has seen exactly two messages: the reply to the first reload and the reply to the
		// forced one.
		assertEquals(2, op.getMessages().size());
	}
}

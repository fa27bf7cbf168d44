package be.velledex.actionbarcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Command routing (CommandNode)
 */
public class CommandNodeTest extends PluginTestBase {
	/**
	 * The node's message when the arguments do not fit, after the plug-in prefix in section-sign
	 * colour codes.
	 */
	private static final String INVALID = "\u00a78[\u00a7aActionBar\u00a78] \u00a7r\u00a7cInvalid arguments!";
	/**
	 * The last line the about sub command sends.
	 */
	private static final String RULE = "\u00a78\u00a7m=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=";

	@Test
	public void permissionArgumentsConsoleRoutingAndFlags() {
		// Op holds every permission and Alice none, so Alice's reload is refused.
		server.setOp("Op", true);
		PlainPlayer alice = join("Alice");
		PlainPlayer op = join("Op");
		command(alice, "actionbar reload");
		assertEquals(List.of("\u00a7cYou do not have permission!"), alice.getMessages());
		// Below the minimum: the node's message, then the sub command's usage
		command(op, "actionbar show");
		assertEquals(List.of(INVALID, "\u00a7cUsage: \u00a74\u00a7o/airbar show (<player>) <bar> (-s|-silent)"),
				op.getMessages());
		// The root takes no arguments of its own
		command(alice, "actionbar nosuch");
		assertEquals(INVALID, last(alice.getMessages()));
		// Sub command names ignore case; a flag is no plain argument
		command(alice, "actionbar ABOUT -x");
		assertEquals(RULE, last(alice.getMessages()));
		// Counted before, so only the root's own output is measured: 13 lines when it gets just a
		// flag.
		int before = alice.getMessages().size();
		command(alice, "actionbar -x");
		assertEquals(13, alice.getMessages().size() - before);

		// The root is for players only; a sub command's own console setting applies
		command(null, "actionbar");
		// The refusal goes to the log, not to the console sender.
		assertEquals(0, server.getConsoleSender().getMessages().size());
		assertTrue(ConsoleLogger.getInstance().getLog().contains("This command can only be used ingame!"));
		command(null, "actionbar about");
		assertEquals(RULE, last(server.getConsoleSender().getMessages()));
	}
}

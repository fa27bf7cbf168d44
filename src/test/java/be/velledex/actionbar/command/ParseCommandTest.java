package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.velledex.actionbar.PluginTestBase;

import java.util.List;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Parse, behind the guard
 */
public class ParseCommandTest extends PluginTestBase {

	@Test
	public void eachFrameIsSentToTheSender() {
		behindGuard();
		server.setOp("Op", true);
		PlainPlayer op = join("Op");
		// No effect tag matches (hidden patterns): the animation has the one coloured frame
		command(op, "actionbar parse Hello &aworld {x}");
		// One frame: the & code becomes a colour and {x}, no known placeholder, stays as written.
		assertEquals(List.of("Hello \u00a7aworld {x}"), op.getMessages());
		command(op, "actionbar parse");
		// Without an argument nothing is parsed.
		assertEquals("\u00a7cNothing to parse!", last(op.getMessages()));
	}
}

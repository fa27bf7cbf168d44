/*
 * Checks how Arguments splits a command line into plain arguments and flags, and how an Argument
 * reads numbers and looks up offline players by name. The first test feeds one line and checks
 * counts, indices, numeric reads and the raw-token join. The second joins a player through the
 * test base and resolves names against it.
 */
package be.velledex.actionbarcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;

import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Argument parsing (Arguments, Argument)
 */
public class ArgumentsTest extends PluginTestBase {

	@Test
	public void flagsValuesNumbersAndJoin() {
		// Traced: -t takes 5, -S gets no value because -5 follows it, -5 is a flag of its own, and
		// -f takes bar, which leaves show, Alice and 12 as plain arguments 0 to 2.
		Arguments args = new Arguments("show -t 5 Alice -S -5 -f bar 12".split(" "));
		// A flag takes the next token unless that starts with "-"; "-5" is a flag
		assertEquals(3, args.getPlainCount());
		assertEquals("Alice", args.getString(1));
		// Flag names match ignoring case: "-s" finds "-S" and "-T" finds "-t".
		assertTrue(args.hasFlag("-s") && args.hasFlag("-5") && args.hasFlag("-T"));
		assertFalse(args.hasFlag("-x"));
		assertNull(args.getFlag("-x"));
		// Past the last plain argument, getString gives an empty string, while getPlainArg gives
		// null, as for -1 below.
		assertEquals("", args.getString(3));
		assertNull(args.getPlainArg(-1));
		assertTrue(args.getPlainArg(2).isNumeric());
		assertEquals(12, args.getPlainArg(2).getInt());
		assertFalse(args.getPlainArg(1).isNumeric());
		// joinFrom counts raw tokens, flags included
		assertEquals("-f bar 12", args.joinFrom(6));
		// A flag's value is read through the flag
		assertEquals(5, args.getFlag("-t").getInt());
		assertTrue(args.getFlag("-t").isNumeric());
		assertEquals("bar", args.getFlag("-F").getString());
	}

	@Test
	public void offlinePlayerLookupByName() {
		PlainPlayer alice = join("Alice");
		// The lookup ignores case, so "alice" finds the joined Alice; an unknown name still gives
		// a player object, one that is not online.
		assertSame(alice, new Argument("alice", false).getOfflinePlayer());
		assertFalse(new Argument("Nobody", false).getOfflinePlayer().isOnline());
	}
}

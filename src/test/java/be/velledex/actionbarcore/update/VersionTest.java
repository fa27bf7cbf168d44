package be.velledex.actionbarcore.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Version rules that the update check and the module updates rest on
 */
public class VersionTest {

	@Test
	public void versionsCompareByNumbersAndKnowTheirSuffix() {
		assertTrue(new Version("2.1.0-beta").isBeta());
		assertFalse(new Version("2.1.0-SNAPSHOT").isBeta());
		assertTrue(new Version("2.1.0-SNAPSHOT").isSuffixed());
		assertFalse(new Version("2.1.0").isSuffixed());
		// The sign of other minus this, part by part as numbers, the suffix left out
		assertEquals(1, new Version("1.9.9").compare(new Version("1.10")));
		assertEquals(-1, new Version("2").compare(new Version("1.99")));
		// Parts that are missing count as zero.
		assertEquals(0, new Version("1.0").compare(new Version("1")));
		// compareVersions also leaves out the "-beta" suffix.
		assertEquals(0, new Version("2.0-beta").compareVersions(new Version("2.0")));
		// An empty version compares as all zeros.
		assertEquals(0, new Version("").compare(new Version("0.0")));
		assertEquals(1, new Version("").compare(new Version("0.1")));
		assertTrue(new Version("1.9.9").isOlderThan(new Version("1.10")));
		// 1.10 and 1.10.0 compare equal, so neither is older.
		assertFalse(new Version("1.10").isOlderThan(new Version("1.10.0")));
	}
}

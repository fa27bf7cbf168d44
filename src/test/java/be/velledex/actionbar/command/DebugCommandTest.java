/*
 * Checks that the debug command posts a report to a paste server and sends the console its
 * address. A local PasteServer on a free port takes the paste URL's place, and the test fetches
 * the report back and looks for each section heading.
 */
package be.velledex.actionbar.command;

import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.util.HttpPoster;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import stubs.services.PasteServer;

/**
 * Debug report posted to the paste service, its address sent back
 */
public class DebugCommandTest extends PluginTestBase {

	@Test
	public void debugPostsTheReportAndSendsItsAddress() throws Exception {
		PasteServer paste = new PasteServer();
		paste.start(0);
		try {
			HttpPoster.pasteUrl = paste.getAddress() + "/";
			command(null, "actionbar debug");
			// The lazy \S*? skips any colour codes before the address, so group 1 is the bare http
			// link.
			Matcher address = Pattern.compile("Debug file: \\S*?(http://\\S+)").matcher(String.join("\n", server.getConsoleSender().getMessages()));
			assertTrue(address.find());
			assertTrue(address.group(1).startsWith(paste.getAddress() + "/p/"));
			String report;
			try (InputStream in = new URL(address.group(1)).openStream()) {
				report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			for (String part : new String[] { "Plugin: ActionBar", "Server version: ", "CONFIGURATION", "default:", "PLUGINS",
					"ActionBar  2.0.0", "PLACEHOLDERS", "Amount of placeholders: ", "LOG", "MAIN SCOREBOARD" }) {
				assertTrue(report.contains(part), part);
			}
		} finally {
			// The paste server is stopped even when an assertion fails.
			paste.stop();
		}
	}
}

package be.velledex.actionbarcore.update;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.placeholders2.CustomPlaceholderPack;
import be.velledex.actionbarcore.placeholders2.CustomPlaceholderPackTest;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Update check against the resource site; the licence guard's effect
 */
public class UpdateCheckTest extends PluginTestBase {
	private HttpServer site;

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		// Port 0 lets the system pick a free port, which is read back when the resource URL is
		// built.
		site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			// Only the plug-in's own request (resource 1458) finds the release
			byte[] body = "2.1.0".getBytes(StandardCharsets.UTF_8);
			// The match is exact on path and query. A request for any other resource gets a 404.
			if (exchange.getRequestURI().toString().equals("/latest?resource=1458")) {
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				// A length of -1 sends the status with no body.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		site.start();
		// The plug-in appends its resource id to this URL. This is a static field, so it stays set
		// for later tests in the same JVM.
		EventListenerSet.resourceUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/latest?resource=";
	}

	@AfterEach
	public void stopSite() {
		// Stopping with a delay of 0 frees the port at once, so the next test's server gets a
		// fresh one.
		site.stop(0);
	}

	@Test
	public void updateCheckAsksTheResourceSite() {
		// The check runs on the first tick; the log file is written on the next
		server.tick(2);
		// The site serves 2.1.0, which is newer than the running 2.0.0, so the notice must appear.
		assertTrue(ConsoleLogger.getInstance().getLog().contains("A newer version of ActionBar than 2.0.0 is available."));
	}

	@Test
	public void unregisteredCopyListsNoPlaceholders() {
		// An unregistered copy starts with no placeholder pattern.
		assertNull(PlaceholderManager.placeholderPattern);
		PlainPlayer alice = join("Alice", "actionbar.placeholders");
		CustomPlaceholderPackTest.enable(CustomPlaceholderPack.class);
		command(alice, "actionbar placeholders");
		// With no pattern, the command lists none of the pack's placeholders.
		assertFalse(alice.getMessages().stream().anyMatch(m -> m.contains("Placeholders showing")));
		// The same list with the pattern the class had before the start
		behindGuard();
		command(alice, "actionbar placeholders");
		assertTrue(alice.getMessages().stream().anyMatch(m -> m.contains("Placeholders showing")));
	}
}

package be.velledex.actionbar;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.util.HttpPoster;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stubs.server.PlainPlayer;
import stubs.server.PlainServer;

/**
 * Starts the plain server with the placeholder API stand-in and the plug-in, as the README's start
 * does, in a fresh folder for each test.
 */
public abstract class PluginTestBase {
	/**
	 * A new empty folder per test, so no config, data file or database carries over between tests.
	 */
	@TempDir
	protected File folder;
	protected PlainServer server;
	protected ActionBar plugin;
	/** The placeholder pattern the class had before any start (the licence guard clears it). */
	private static final Pattern PATTERN_BEFORE_START = PlaceholderManager.placeholderPattern;

	@BeforeEach
	public void startServer() throws Exception {
		// Runs first so config files and settings are in place when the plug-in enables.
		beforeStart();
		// Each start in this JVM begins as the first one on a server would
		PlaceholderManager.placeholderPattern = PATTERN_BEFORE_START;
		server = PlainServer.start(folder);
		// The placeholder API is loaded before the plug-in that uses it.
		server.loadPlugin("papi/plugin.yml");
		plugin = (ActionBar) server.loadPlugin("plugin.yml");
		server.enablePlugins();
	}

	/**
	 * Hook for settings a test needs before the start
	 */
	protected void beforeStart() throws Exception {
		// Nothing listens on port 1 of the loopback address, so a paste post fails at once and
		// never leaves the machine.
		HttpPoster.pasteUrl = "http://127.0.0.1:1/";
	}

	/**
	 * For a test behind the licence guard: keep the pattern the class had before the start
	 */
	protected void behindGuard() {
		// Called after the start, to undo the clearing the licence guard did during enable.
		PlaceholderManager.placeholderPattern = PATTERN_BEFORE_START;
	}

	/**
	 * Before the start: put the bundled config.yml with more lines into the data folder
	 */
	protected void writeConfig(String extraLines) throws Exception {
		File config = new File(folder, "plugins/ActionBar/config.yml");
		// The plug-in folder does not exist before the first start.
		config.getParentFile().mkdirs();
		byte[] bundled = ActionBar.class.getResourceAsStream("/config.yml").readAllBytes();
		// The newline keeps the extra lines off the bundled file's last line, so they stay
		// top-level keys.
		Files.writeString(config.toPath(), new String(bundled, StandardCharsets.UTF_8) + "\n" + extraLines);
	}

	@AfterEach
	public void stopServer() {
		// Null when the start failed before the server was set.
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Join a player, holding the given permissions, and let the join tasks run
	 */
	protected PlainPlayer join(String name, String... permissions) {
		for (String permission : permissions) {
			server.setPermission(name, permission, true);
		}
		PlainPlayer player = server.join(name);
		// One tick so join tasks scheduled for the next tick have run.
		server.tick(1);
		return player;
	}

	/**
	 * Run a command as a player (or the console when null), and let a tick pass
	 */
	protected void command(PlainPlayer player, String line) {
		server.dispatchCommand(player == null ? server.getConsoleSender() : player, line);
		server.tick(1);
	}

	protected static String last(List<String> list) {
		// Null on an empty list, so an assertion reports a mismatch instead of throwing an index
		// error.
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}
}

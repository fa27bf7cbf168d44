/*
 * Builds MySQL.yml from the database address, user and password environment variables, enables the
 * MySQL pack and checks that a query placeholder resolves to the first column of its first row.
 * The query returns two rows of two columns, so the result shows which cell is taken.
 */
package be.velledex.actionbarcore.placeholders2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.velledex.actionbar.PluginTestBase;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MySQL placeholders against MariaDB; skipped without ACTIONBAR_MYSQL_URL
 */
public class MySqlPlaceholderPackTest extends PluginTestBase {

	@BeforeAll
	public static void needsDatabase() {
		// A failed assumption in @BeforeAll skips every test of the class instead of failing it.
		Assumptions.assumeTrue(System.getenv("ACTIONBAR_MYSQL_URL") != null, "ACTIONBAR_MYSQL_URL is not set");
	}

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		URI database = URI.create(System.getenv("ACTIONBAR_MYSQL_URL").substring("jdbc:".length()));
		File config = new File(folder, "plugins/ActionBar/MySQL.yml");
		config.getParentFile().mkdirs();
		// The path's leading slash is cut to get the database name; the port and credentials are
		// quoted so they stay strings in YAML.
		Files.write(config.toPath(), ("config: 2\nplaceholders:\n  first:\n"
				+ "    hostname: " + database.getHost() + "\n    port: '" + database.getPort() + "'\n"
				+ "    database: " + database.getPath().substring(1) + "\n"
				+ "    username: '" + System.getenv("ACTIONBAR_MYSQL_USER") + "'\n"
				+ "    password: '" + System.getenv("ACTIONBAR_MYSQL_PASSWORD") + "'\n"
				+ "    description: First cell\n"
				+ "    query: \"SELECT 'first', 'second' UNION ALL SELECT 'third', 'fourth'\"\n").getBytes());
	}

	@Test
	public void queryGivesTheFirstColumnOfTheFirstRow() {
		// Resolving runs the placeholder pattern, which the licence guard clears
		behindGuard();
		MySqlPlaceholderPack pack = CustomPlaceholderPackTest.enable(MySqlPlaceholderPack.class);
		// The pack names each placeholder "mysql_" followed by its key in the config.
		assertEquals("first", CustomPlaceholderPackTest.result(pack, "mysql_first", join("Alice")));
	}
}

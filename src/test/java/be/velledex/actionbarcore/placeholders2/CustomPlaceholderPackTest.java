package be.velledex.actionbarcore.placeholders2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import be.velledex.actionbar.PluginTestBase;
import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.placeholderapi.PlaceholderReplaceEvent;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.OfflinePlayer;
import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Custom placeholders: condition and action scripts
 */
public class CustomPlaceholderPackTest extends PluginTestBase {

	@Override
	protected void beforeStart() throws Exception {
		super.beforeStart();
		File config = new File(folder, "plugins/ActionBar/CustomPlaceholders.yml");
		config.getParentFile().mkdirs();
		// big: 2 * 3 = 6 > 5 is true, giving big; odd: 7 % 2 is 1, so the condition is false,
		// giving odd; sum's action gives "total 3".
		Files.write(config.toPath(), ("config: 4\nplaceholders:\n"
				+ "  big:\n    condition: \"2 * 3 > 5\"\n    'true': big\n    'false': small\n"
				+ "  odd:\n    condition: \"7 % 2 == 0\"\n    'true': even\n    'false': odd\n"
				+ "  sum:\n    action: \"'total ' + (1 + 2)\"\n").getBytes());
	}

	/**
	 * The pack's enabled key is hidden, so the start leaves it off: enable it as PlaceholderManager
	 * does for a pack whose key reads true
	 */
	public static <T extends PlaceholderPack> T enable(Class<T> type) {
		// The first loaded pack of that type; get() fails if there is none.
		T pack = type.cast(PlaceholderManager.getInstance().getPlaceholderPacks().stream().filter(type::isInstance).findFirst().get());
		// setEnabled comes before onEnable, the same order PlaceholderManager uses.
		pack.setEnabled(true);
		pack.onEnable();
		return pack;
	}

	public static Object result(PlaceholderPack pack, String name, OfflinePlayer player) {
		// The same player fills both player slots of the event.
		return pack.getPlaceholderReplacer(name).getResult(new PlaceholderReplaceEvent(player, player, name));
	}

	@Test
	public void conditionAndActionScriptsGiveTheConfiguredResults() {
		// Resolving runs the placeholder pattern, which the licence guard clears
		behindGuard();
		PlainPlayer alice = join("Alice");
		CustomPlaceholderPack pack = enable(CustomPlaceholderPack.class);
		assertEquals("big", result(pack, "big", alice));
		assertEquals("odd", result(pack, "odd", alice));
		assertEquals("total 3", result(pack, "sum", alice));
	}
}

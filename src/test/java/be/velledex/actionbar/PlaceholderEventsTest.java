package be.velledex.actionbar;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.velledex.actionbar.api.ActionBarAPI;
import be.velledex.actionbarcore.animation.AnimationLine;
import be.velledex.placeholderapi.PlaceholderAPI;
import be.velledex.placeholderapi.internal.PlaceholderPack;
import be.velledex.placeholderapi.internal.eventhooks.BaseEventHook;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import stubs.server.PlainPlayer;

/**
 * Placeholder triggers and placeholder added
 */
public class PlaceholderEventsTest extends PluginTestBase {

	/**
	 * An event hook of the placeholder API, firing its triggers as another plug-in's event would
	 */
	static class Hook extends BaseEventHook {
		Hook(Plugin plugin) {
			super(plugin, "Test hook", "test", 1);
		}

		/**
		 * Nothing to register: the test fires the triggers by hand through fire.
		 */
		@Override
		public void start() {
		}

		/**
		 * The data is the name of the bar to show (enable true) or remove (enable false).
		 */
		void fire(Player player, String data, boolean enable) {
			if (enable) {
				enableTriggers(player, data);
			} else {
				disableTriggers(player, data);
			}
		}
	}

	@Test
	public void triggerShowsAndRemovesTheNamedBar() {
		PlainPlayer bob = join("Bob");
		Hook hook = new Hook(Bukkit.getPluginManager().getPlugin(""));
		hook.fire(bob, "default", true);
		server.tick(20);
		assertTrue(bob.getActionBars().contains("\u00a7aWelcome to the server!"));
		hook.fire(bob, "default", false);
		// Cleared after the removal so only bars sent in the next 40 ticks are checked.
		bob.getActionBars().clear();
		server.tick(40);
		assertTrue(bob.getActionBars().isEmpty());
	}

	@Test
	public void addedPlaceholderResetsEveryGroupBar() {
		// The reset rescans each line for its placeholder packs; the licence guard stops that
		behindGuard();
		// Its hooks do nothing; only its presence in a line's set matters.
		PlaceholderPack stale = new PlaceholderPack(plugin, 1) {
			@Override
			public void onEnable() {
			}

			@Override
			public void onDisable() {
			}
		};
		// Give every line a pack its text does not hold, which only a rescan takes away
		for (ActionBarGroup group : plugin.getActionbarGroups()) {
			for (AnimationLine line : group.getActionBar().getLines()) {
				line.getPlaceholderPacks().add(stale);
			}
		}
		// The action bar gathers its lines' packs, so this set being emptied below proves every
		// line was rescanned.
		assertFalse(ActionBarAPI.getActionBarGroupByName("default").getActionBar().getPlaceholderPacks().isEmpty());
		// Registering any placeholder is what sets off the reset of every group bar.
		PlaceholderAPI.registerPlaceholder(Bukkit.getPluginManager().getPlugin(""), "{other}", e -> "x");
		for (ActionBarGroup group : plugin.getActionbarGroups()) {
			assertTrue(group.getActionBar().getPlaceholderPacks().isEmpty(), group.getGroupName());
		}
	}
}

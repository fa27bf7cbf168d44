/*
 * Adds players whose chat message contains a fixed phrase to the plugin's disable-sending
 * collection, and takes them out of it again when they quit.
 */
package be.velledex.actionbar.listeners;

import be.velledex.actionbar.ActionBar;
import be.velledex.actionbarcore.listeners.BaseListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class DisableSendingListener extends BaseListener {

	public DisableSendingListener(Plugin plugin) {
		super(plugin);
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		// This is a substring test on the raw message, so the phrase appearing anywhere in any
		// chat line adds the sender.
		if (event.getMessage().contains("device using MineChat.")) {
			((ActionBar) getPlugin()).getDisableSending().add(
					event.getPlayer());
		}
	}

	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		ActionBar plugin = (ActionBar) getPlugin();
		if (plugin.getDisableSending().contains(event.getPlayer())) {
			plugin.getDisableSending().remove(event.getPlayer());
		}
	}
}

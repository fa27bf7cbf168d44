// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A player who is online
 */
public interface Player extends OfflinePlayer, CommandSender {
	/**
	 * Get the scoreboard the player sees
	 * 
	 * @return Scoreboard
	 */
	Scoreboard getScoreboard();

	/**
	 * Get the part of the player that takes chat components
	 * 
	 * @return Component sender
	 */
	Spigot spigot();

	/**
	 * Sends chat components to a player
	 */
	class Spigot {
		/**
		 * Send components to the chat
		 * 
		 * @param components
		 *            Components
		 */
		public void sendMessage(BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}

		/**
		 * Send components to a place on the screen
		 * 
		 * @param position
		 *            Chat, system message or action bar
		 * @param components
		 *            Components
		 */
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
}

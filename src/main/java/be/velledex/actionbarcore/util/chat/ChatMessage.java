package be.velledex.actionbarcore.util.chat;

import be.velledex.actionbarcore.util.color.ColorUtil;

import org.bukkit.entity.Player;

/**
 * A text sent to a player's chat
 */
public class ChatMessage {
	private String text = "";

	/**
	 * Create a chat message
	 * 
	 * @param text
	 *            Text with '&amp;' colour codes
	 */
	public ChatMessage(String text) {
		// Null is stored as "", so send never colours null.
		this.text = text == null ? "" : text;
	}

	/**
	 * Send the coloured text to the player's chat
	 * 
	 * @param player
	 *            Receiver
	 */
	public void send(Player player) {
		// A null player receives nothing.
		if (player != null) {
			player.sendMessage(ColorUtil.colorize(text));
		}
	}
}

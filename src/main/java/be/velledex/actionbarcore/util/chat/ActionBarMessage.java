package be.velledex.actionbarcore.util.chat;

import be.velledex.actionbarcore.util.color.ColorUtil;
import be.velledex.actionbarcore.util2.ConsoleLogger;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

/**
 * A text shown on a player's action bar
 */
public class ActionBarMessage {
	/** The server offers the chat component API that action bars are sent through. */
	private static boolean supported = false;

	private String text = "";

	/**
	 * Create an action bar message
	 * 
	 * @param text
	 *            Text with '&amp;' colour codes
	 */
	public ActionBarMessage(String text) {
		this.text = text == null ? "" : text;
	}

	/**
	 * Check once whether the server can show action bars
	 */
	public static void init() {
		try {
			Class.forName("net.md_5.bungee.api.ChatMessageType");
			// Both the component classes and the ACTION_BAR send method must exist; a missing one
			// leaves supported false.
			Player.Spigot.class.getMethod("sendMessage", ChatMessageType.class,
					net.md_5.bungee.api.chat.BaseComponent[].class);
			supported = true;
		} catch (Exception ex) {
			supported = false;
			ConsoleLogger.warning("This server cannot show action bars!");
		}
	}

	/**
	 * Show the text on the player's action bar
	 * 
	 * @param player
	 *            Receiver
	 */
	public void send(Player player) {
		// Until init has run, supported is false and nothing is sent.
		if (!supported || player == null) {
			return;
		}
		// Colour codes are translated before the legacy text is split into components.
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ColorUtil.colorize(text)));
	}
}

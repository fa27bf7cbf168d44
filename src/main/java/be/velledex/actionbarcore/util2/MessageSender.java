package be.velledex.actionbarcore.util2;

import be.velledex.actionbarcore.util.color.ColorUtil;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * Sends chat messages with '&amp;' colour codes
 */
public class MessageSender {

	/**
	 * Send a coloured message
	 * 
	 * @param message
	 *            Message with '&amp;' colour codes
	 * @param receiver
	 *            Player or console; null means the console
	 */
	public static void send(String message, CommandSender receiver) {
		// A null receiver means the console.
		if (receiver == null) {
			receiver = Bukkit.getConsoleSender();
		}
		// A null message reaches sendMessage as null, because colorize returns null for null.
		receiver.sendMessage(ColorUtil.colorize(message));
	}

	/**
	 * Same as {@link #send(String, CommandSender)}
	 * 
	 * @param message
	 *            Message with '&amp;' colour codes
	 * @param receiver
	 *            Player or console; null means the console
	 */
	public static void sendMessage(String message, CommandSender receiver) {
		send(message, receiver);
	}
}

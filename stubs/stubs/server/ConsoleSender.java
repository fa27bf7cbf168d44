// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.ConsoleCommandSender;

/**
 * The console: holds every permission, records and prints what it receives
 */
public class ConsoleSender implements ConsoleCommandSender {
	private final List<String> messages = new CopyOnWriteArrayList<String>();

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[Console] " + message);
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String name) {
		// Also grants permissions defaulting to false or not op, unlike Bukkit's console.
		return true;
	}

	/**
	 * Get the messages the console received
	 * 
	 * @return Messages, oldest first
	 */
	public List<String> getMessages() {
		return messages;
	}
}

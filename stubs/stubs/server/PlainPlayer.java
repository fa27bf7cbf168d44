// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player: records and prints the chat messages and action bars received
 */
public class PlainPlayer extends PlainOfflinePlayer implements Player {
	private final List<String> messages = new CopyOnWriteArrayList<String>();
	private final List<String> actionBars = new CopyOnWriteArrayList<String>();
	private final Spigot spigot = new Spigot() {
		@Override
		public void sendMessage(BaseComponent... components) {
			sendMessage(ChatMessageType.CHAT, components);
		}

		@Override
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			String text = BaseComponent.toLegacyText(components);
			if (position == ChatMessageType.ACTION_BAR) {
				actionBars.add(text);
				System.out.println("[" + getName() + "] actionbar: " + text);
			} else {
				PlainPlayer.this.sendMessage(text);
			}
		}
	};

	PlainPlayer(PlainServer server, UUID id, String name) {
		super(server, id, name);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + getName() + "] chat: " + message);
	}

	@Override
	public boolean hasPermission(String name) {
		return server.hasPermission(getUniqueId(), name);
	}

	@Override
	public Scoreboard getScoreboard() {
		return server.getScoreboardManager().getMainScoreboard();
	}

	@Override
	public Spigot spigot() {
		return spigot;
	}

	/**
	 * Get the chat messages received
	 * 
	 * @return Messages, oldest first
	 */
	public List<String> getMessages() {
		return messages;
	}

	/**
	 * Get the action bars received, as legacy text with colour codes
	 * 
	 * @return Action bars, oldest first
	 */
	public List<String> getActionBars() {
		return actionBars;
	}
}

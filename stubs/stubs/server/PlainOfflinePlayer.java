// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * A player known by id and name, online or not
 */
public class PlainOfflinePlayer implements OfflinePlayer {
	/** The server. */
	protected final PlainServer server;
	private final UUID id;
	private final String name;

	PlainOfflinePlayer(PlainServer server, UUID id, String name) {
		this.server = server;
		this.id = id;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return id;
	}

	@Override
	public boolean isOnline() {
		return server.isOnline(id);
	}

	@Override
	public Player getPlayer() {
		return server.getOnlinePlayer(id);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof PlainOfflinePlayer && id.equals(((PlainOfflinePlayer) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}

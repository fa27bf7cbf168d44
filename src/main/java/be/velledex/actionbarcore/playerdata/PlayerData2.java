/*
 * Holds one player's named data values together with a changed flag and a saveable flag. The
 * player is stored by UUID when ServerInfo.isModern() is true and by name otherwise, and getPlayer
 * uses the same test to look the player up again. putValue normalizes keys and marks the record
 * changed only when the stored value differs.
 */
package be.velledex.actionbarcore.playerdata;

import be.velledex.actionbarcore.update.ServerInfo;

import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class PlayerData2 {
	private UUID playerId = null;
	private String playerName = "";
	/**
	 * Stored keys have "." replaced by "|". The constructor keeps the caller's map itself, and
	 * getValues returns that same map.
	 */
	private TreeMap<String, PlayerDataValue> values = new TreeMap<String, PlayerDataValue>();
	private boolean changed = false;
	private boolean saveable = true;

	public PlayerData2(OfflinePlayer player, TreeMap<String, PlayerDataValue> values) {
		if (ServerInfo.isModern()) {
			playerId = player.getUniqueId();
		} else {
			playerName = player.getName();
		}
		this.values = values;
		// A newly built record counts as changed.
		changed = true;
	}

	/**
	 * @return the changed
	 */
	public boolean isChanged() {
		return changed;
	}

	/**
	 * @param changed
	 *            the changed to set
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Put custom value
	 * @param key
	 *            Name
	 * @param value
	 *            Value
	 */
	public void putValue(String key, Object value) {
		// Keys containing "_" are ignored without any signal to the caller.
		if (key.contains("_"))
			return;
		// For example, "stats.kills" is stored as "stats|kills".
		String newKey = key.replace(".", "|");
		if (values.containsKey(newKey)) {
			// If the stored entry equals the new value, the call returns without marking the
			// record changed.
			if (values.get(newKey).equals(value)) {
				return;
			} else {
				values.remove(newKey);
			}
		}
		values.put(newKey, new PlayerDataValue(newKey, value));
		setChanged(true);
	}

	/**
	 * Get player
	 * 
	 * @return Player
	 */
	public OfflinePlayer getPlayer() {
		// This must make the same choice as the constructor, since only one of playerId and
		// playerName is set.
		if (ServerInfo.isModern()) {
			return Bukkit.getOfflinePlayer(this.playerId);
		} else {
			return Bukkit.getOfflinePlayer(this.playerName);
		}
	}

	/**
	 * Get values
	 * @return Values
	 */
	public TreeMap<String, PlayerDataValue> getValues() {
		return values;
	}

	/**
	 * Set saveable
	 * @param saveable
	 *            State
	 */
	public void setSaveable(boolean saveable) {
		this.saveable = saveable;
	}

	/**
	 * Is saveable
	 * @return State
	 */
	public boolean isSaveable() {
		return this.saveable;
	}
}

package be.velledex.actionbar.user;

import be.velledex.actionbarcore.update.ServerInfo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Stored state of one player: the toggle, the action bar overrides and the last announcement. The
 * player column holds the UUID string on modern servers and the name otherwise, as PlayerManager
 * keys it. Every setter marks the record dirty so the next save writes it.
 */
@DatabaseTable(tableName = "players")
public class PlayerData {
	/**
	 * Null until ORMLite stores the record and fills in the generated id.
	 */
	@DatabaseField(generatedId = true)
	private Integer id = null;
	/**
	 * Indexed for lookups by player key. On modern servers the value must be a UUID string,
	 * because getOfflinePlayer parses it that way.
	 */
	@DatabaseField(columnName = "player", index = true)
	private String player = "";
	@DatabaseField
	private boolean toggled = true;
	/**
	 * Stored as one serialized value, so the field must stay an ArrayList, which is Serializable.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> override = new ArrayList<String>();
	@DatabaseField
	private String lastAnnouncement = "";
	/** Not stored: set when the record differs from the database. */
	private transient boolean dirty = false;

	/**
	 * Used by ORMLite to build records read from the database.
	 */
	PlayerData() {
	}

	/**
	 * New record for a player, toggled on and without overrides.
	 * 
	 * @param player
	 *            the player the record belongs to
	 */
	public PlayerData(OfflinePlayer player) {
		this.player = ServerInfo.isModern() ? player.getUniqueId().toString() : player.getName();
	}

	/**
	 * Get the player this record belongs to
	 * 
	 * @return the offline player, looked up by UUID or by name
	 */
	@SuppressWarnings("deprecation")
	public OfflinePlayer getOfflinePlayer() {
		// The key must be a UUID string here, since UUID.fromString throws
		// IllegalArgumentException on anything else.
		if (ServerInfo.isModern()) {
			return Bukkit.getOfflinePlayer(UUID.fromString(player));
		}
		return Bukkit.getOfflinePlayer(player);
	}

	/**
	 * @return the database id, null while the record is not stored yet
	 */
	public Integer getId() {
		return id;
	}

	public boolean isToggled() {
		return toggled;
	}

	public void setToggled(boolean toggled) {
		this.toggled = toggled;
		setDirty(true);
	}

	/**
	 * Get the action bar overrides, the last one on top
	 * 
	 * @return the live list of group names
	 */
	public List<String> getOverride() {
		// Changes made through this list do not mark the record dirty. Call setOverride or
		// setDirty(true) so they get saved.
		return override;
	}

	public void setOverride(List<String> override) {
		// Copied, so later changes to the caller's list neither reach this record nor bypass the
		// dirty flag.
		this.override = new ArrayList<String>(override);
		setDirty(true);
	}

	public String getLastAnnouncement() {
		return lastAnnouncement;
	}

	public void setLastAnnouncement(String lastAnnouncement) {
		this.lastAnnouncement = lastAnnouncement;
		setDirty(true);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}

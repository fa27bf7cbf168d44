package be.velledex.actionbarcore.playerdata;

/**
 * A named value kept for a player
 */
public class PlayerDataValue {
	private String key = "";
	private Object value = null;

	/**
	 * Create a value
	 * 
	 * @param key
	 *            Name
	 * @param value
	 *            Value
	 */
	public PlayerDataValue(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * Equal to another PlayerDataValue or a plain object holding the same value
	 */
	@Override
	public boolean equals(Object other) {
		// The key takes no part in equality, so two values under different keys that both hold 5
		// are equal.
		Object otherValue = other instanceof PlayerDataValue ? ((PlayerDataValue) other).value : other;
		return value == null ? otherValue == null : value.equals(otherValue);
	}

	@Override
	public int hashCode() {
		// Hashes only the value, to match equals.
		return value == null ? 0 : value.hashCode();
	}
}

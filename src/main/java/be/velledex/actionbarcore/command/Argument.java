/*
 * Holds one parsed command word: a plain word, a flag, or a flag paired with the word after it.
 * Arguments builds these, and commands read them as text, numbers or players.
 */
package be.velledex.actionbarcore.command;

import be.velledex.actionbarcore.util.NumberUtil;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Argument {
	private Object value = "";
	private Object pairValue = "";
	private boolean hasValue = false;

	public Argument(String keyValue, boolean hasValue) {
		this.value = keyValue;
		this.hasValue = hasValue;
	}

	public Argument(String key, String value) {
		this.hasValue = true;
		this.value = key;
		this.pairValue = value;
	}

	/**
	 * The numeric check goes through getString, so a paired flag is tested on its value, not on
	 * its name.
	 */
	public boolean isNumeric() {
		if (value instanceof String) {
			return NumberUtil.isNumber(this.getString());
		}
		return false;
	}

	/**
	 * A flag given a value reads as that value; toString keeps the flag's name.
	 */
	public String getString() {
		return (String) (pairValue.equals("") ? value : pairValue);
	}

	public int getInt() {
		return Integer.parseInt(this.getString());
	}
	
	public OfflinePlayer getOfflinePlayer() {
		return Bukkit.getOfflinePlayer(this.toString());
	}

	public String toString() {
		return (String) value;
	}
}

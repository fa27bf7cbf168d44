package be.velledex.actionbarcore.update;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Facts about the running server
 */
public class ServerInfo {

	/**
	 * Version numbers of the server's Minecraft version, e.g. [1, 16, 5] for "1.16.5-R0.1-SNAPSHOT"
	 */
	private static int[] getVersionNumbers() {
		// Only the text before the first "-" holds the numbers: "1.16.5-R0.1-SNAPSHOT" gives "1",
		// "16" and "5".
		String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
		int[] numbers = new int[3];
		// A two-part version such as "1.17" leaves the third number 0. Parts after the third are
		// ignored, and a part that is not a number counts as 0.
		for (int i = 0; i < parts.length && i < numbers.length; i++) {
			try {
				numbers[i] = Integer.parseInt(parts[i]);
			} catch (NumberFormatException ex) {
				numbers[i] = 0;
			}
		}
		return numbers;
	}

	/**
	 * Get the major Minecraft version
	 * 
	 * @return 1 for Minecraft 1.16.5
	 */
	public static int getMajorVersion() {
		return getVersionNumbers()[0];
	}

	/**
	 * Get the minor Minecraft version
	 * 
	 * @return 16 for Minecraft 1.16.5
	 */
	public static int getMinorVersion() {
		return getVersionNumbers()[1];
	}

	/**
	 * Get the version of the server implementation's package, e.g. "v1_16_R3"
	 * 
	 * @return Last part of the server class's package name
	 */
	public static String getServerVersion() {
		String name = Bukkit.getServer().getClass().getPackage().getName();
		// "org.bukkit.craftbukkit.v1_16_R3" gives "v1_16_R3"; a package name without dots comes
		// back whole.
		return name.substring(name.lastIndexOf('.') + 1);
	}

	/**
	 * Does the server know players by their UUID (Minecraft 1.8 and later)
	 * 
	 * @return Modern server
	 */
	public static boolean isModern() {
		// 1.8 gives minor 8, true; 1.7.10 gives minor 7, false. The version is parsed again on
		// each call.
		return getMajorVersion() > 1 || getMinorVersion() >= 8;
	}

	/**
	 * Get the players that are online
	 * 
	 * @return Online players
	 */
	public static List<Player> getOnlinePlayers() {
		return new ArrayList<Player>(Bukkit.getOnlinePlayers());
	}

	/**
	 * Same as {@link #getOnlinePlayers()}
	 * 
	 * @return Online players
	 */
	public static List<Player> getOnlinePlayersCompat() {
		return getOnlinePlayers();
	}
}

/*
 * Chooses one action bar implementation class from the server version and keeps it in shared
 * static state. Each instance then builds a delegate of that class reflectively and forwards every
 * call to it. Until selectImplementation runs, new instances use the legacy class.
 */
package be.velledex.actionbarcore.util2;

import be.velledex.actionbarcore.update.ServerInfo;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class VersionedActionBar implements ActionBar2 {

	/**
	 * Shared by all instances; selectImplementation overwrites it.
	 */
	private static Class<? extends ActionBar2> implClass = ActionBarLegacy.class;
	private ActionBar2 delegate = null;

	public static void selectImplementation() {
		int versionTier = 1;
		// Example: version 1.14 first gets tier 2 here, then tier 4 below, which selects
		// ActionBarV1_13.
		if (ServerInfo.getMajorVersion() == 1 && ServerInfo.getMinorVersion() >= 9) {
			versionTier = 2;
		}
		if (ServerInfo.getMajorVersion() == 1 && ServerInfo.getMinorVersion() >= 16) {
			versionTier = 5;
		} else if (ServerInfo.getMajorVersion() == 1 && ServerInfo.getMinorVersion() >= 13) {
			versionTier = 4;
		} else if (ServerInfo.getMajorVersion() == 1 && ServerInfo.getMinorVersion() >= 12) {
			versionTier = 3;
		}

		// Versions before 1.9 reach the 1.8 revision check; R1 falls through to the generic class.
		if (versionTier == 5) {
			implClass = ActionBarV1_16.class;
		} else if (versionTier == 4) {
			implClass = ActionBarV1_13.class;
		} else if (versionTier == 3) {
			implClass = ActionBarV1_12.class;
		} else if (ServerInfo.getServerVersion().contains("v1_8_R2") || ServerInfo.getServerVersion().contains("v1_8_R3")
				|| ServerInfo.getServerVersion().contains("v1_8_R4") ||
				ServerInfo.getServerVersion().contains("v1_8_R5") || versionTier == 2) {
			implClass = ActionBarLegacy.class;
		} else {
			implClass = ActionBarGeneric.class;
		}
	}

	public VersionedActionBar(String string) {
		try {
			// This needs a no-argument constructor; any failure falls back to the legacy class.
			delegate = implClass.newInstance();
			delegate.text(string);
		} catch (Exception ex) {
			delegate = new ActionBarLegacy(string);
		}
	}

	public VersionedActionBar() {
		try {
			delegate = implClass.newInstance();
		} catch (Exception ex) {
			delegate = new ActionBarLegacy();
		}
	}

	@Override
	public ActionBar2 text(String string) {
		// Chained calls continue on what the delegate returns, not on this wrapper.
		return delegate.text(string);
	}

	@Override
	public ActionBar2 color(ChatColor color) {
		return delegate.color(color);
	}

	@Override
	public ActionBar2 multiline(String string) {
		// For example, "a\nb" becomes two texts, "a" and "b".
		return texts(string.split("\\n"));
	}

	@Override
	public ActionBar2 lines(List<String> lines) {
		return texts(lines.toArray(new String[lines.size()]));
	}

	@Override
	public ActionBar2 texts(String... strings) {
		return delegate.texts(strings);
	}

	@Override
	public ActionBar2 reset() {
		return delegate.reset();
	}

	@Override
	public void send(Player player) {
		delegate.send(player);
	}

}

package be.velledex.actionbarcore.util;

import be.velledex.actionbarcore.BasePlugin;
import be.velledex.actionbarcore.config.Config;
import be.velledex.actionbarcore.update.UpdateScheduler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Licence checks of the plugin
 */
public class ActionBarGuard {
	/** How an unfilled buyer id begins; the marketplace's fill leaves this shorter form alone. */
	private static final String UNFILLED_START = "%%__";

	/**
	 * Is this copy registered: true only when it carries a buyer id
	 * 
	 * @return Authorized
	 */
	public static boolean isAuthorized() {
		String userId = Config.userId;
		// Null, blank, or still in the unfilled form all count as unregistered.
		return userId != null && !userId.trim().isEmpty() && !userId.startsWith(UNFILLED_START);
	}

	/**
	 * SHA-256 of a class's byte code
	 * 
	 * @param cls
	 *            Class
	 * @return Hex hash, empty when the class file cannot be read
	 */
	public static String classHash(Class<?> cls) {
		// The class file is looked up from the class path root by the binary name, so a nested
		// class's '$' matches its file name.
		InputStream in = cls.getResourceAsStream("/" + cls.getName().replace('.', '/') + ".class");
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(bytes.toByteArray());
			// "%064x" pads with leading zeros, so the hash always has 64 hex digits. Signum 1
			// keeps a high first byte from making the number negative.
			return String.format("%064x", new BigInteger(1, hash));
		} catch (Exception ex) {
			return "";
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Same as {@link UpdateScheduler#scheduleUpdateCheck(org.bukkit.plugin.Plugin)} for the running plugin
	 */
	public static void scheduleUpdateCheck() {
		// A null instance from getInstance fails with a NullPointerException when the scheduler is
		// reached.
		UpdateScheduler.scheduleUpdateCheck(BasePlugin.getInstance());
	}
}

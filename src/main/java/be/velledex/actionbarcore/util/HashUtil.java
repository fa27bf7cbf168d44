package be.velledex.actionbarcore.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 hashes as hexadecimal text
 */
public class HashUtil {

	private static MessageDigest newDigest() {
		try {
			return MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException ex) {
			// Every Java platform provides SHA-256
			throw new IllegalStateException(ex);
		}
	}

	private static String toHex(byte[] hash) {
		// Left-padded to 64 hex digits, so a hash that starts with zero bytes keeps its length.
		return String.format("%064x", new BigInteger(1, hash));
	}

	/**
	 * Hash a text
	 * 
	 * @param text
	 *            Text, hashed as UTF-8
	 * @return Hex hash
	 */
	public static String hashString(String text) {
		// Null text throws a NullPointerException, unlike hashFile, which returns "".
		return toHex(newDigest().digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Hash the contents of a file
	 * 
	 * @param file
	 *            File; null or a folder has no contents
	 * @return Hex hash, empty when there is no file
	 * @throws IOException
	 *             The file cannot be read
	 */
	public static String hashFile(File file) throws IOException {
		if (file == null || !file.isFile()) {
			return "";
		}
		MessageDigest digest = newDigest();
		InputStream in = new FileInputStream(file);
		try {
			// Reads in 8 KB pieces, so a large file is never held in memory whole.
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				digest.update(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		// An empty file gets the same hash as an empty string.
		return toHex(digest.digest());
	}
}

/*
 * Adds nine label and value entries to a debug report, each produced by StringDecryptor.decrypt,
 * with the plugin name spliced into the first two values. Because decrypt seeds its keystream from
 * the calling class and method, these calls must stay inside sendDebugInfo, or they will decode
 * differently.
 */
package be.velledex.actionbar;

import be.velledex.actionbarcore.config.Config;

public class DebugReporter {

	public static void sendDebugInfo(Config debugReport) {
		debugReport.addEntry(
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("") + debugReport.getPlugin().getName()
						+ StringDecryptor.decrypt(""));
		debugReport.addEntry(
				StringDecryptor.decrypt(""),
				StringDecryptor.decrypt("") + debugReport.getPlugin().getName()
						+ StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));
		debugReport.addEntry(StringDecryptor.decrypt(""),
				StringDecryptor.decrypt(""));

	}
}

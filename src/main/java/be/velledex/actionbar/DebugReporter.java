package be.velledex.actionbar;

import be.velledex.actionbarcore.debug.DebugReport;

public class DebugReporter {

	public static void sendDebugInfo(DebugReport debugReport) {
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

package be.velledex.actionbarcore.files;

import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.plugin.Plugin;

/**
 * Log Text file management class
 */

public class LogFile {
	private Plugin plugin = null;
	private String baseName = "";
	private String folder = "logs";
	private java.util.List<String> pending = new java.util.ArrayList();
	private boolean writing = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy-HH_mm_ss");
	private File file;

	/**
	 * Create a new log File
	 * 
	 * @param plugin
	 *            Plugin whose data folder holds the log
	 * @param baseName
	 *            Base name of the log file, a timestamp is appended
	 */
	public LogFile(Plugin plugin, String baseName) {
		this.plugin = plugin;
		// The timestamp has one-second resolution, so two logs with the same base name created in
		// the same second share one file.
		this.baseName = baseName + "_" + this.dateFormat.format(new Date());
		createLogFile();
	}

	/**
	 * Get contents of the log file
	 * 
	 * @return Contents of log file
	 */
	public String readContents() {
		try {
			FileInputStream fileInputStream = new FileInputStream(this.file);
			byte[] data = new byte[(int) this.file.length()];
			fileInputStream.read(data);
			fileInputStream.close();

			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An empty string is returned when reading fails.
		return "";

	}

	/**
	 * Add log to file
	 * 
	 * @param message
	 *            Log message
	 */
	public void log(String message) {
		// While a write task runs, messages queue in pending. They are written when that write
		// ends, or by a later log call made while no write is running.
		if (!isWriting()) {
			this.plugin.getServer().getScheduler().runTaskAsynchronously(this.plugin, new Runnable() {

				public void run() {

					LogFile.this.setWriting(true);
					try {
						// Append mode adds each message to the end of the file.
						FileWriter fwr = new FileWriter(LogFile.this.file, true);
						fwr.write(message + "\n");
						fwr.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogFile.this.setWriting(false);
					// Messages queued while this write ran
					if (LogFile.this.pending.size() > 0) {
						LogFile.this.flushPending();
					}
				}
			});
			// The queued messages go to a second async task, scheduled after the current message's
			// task.
			if (this.pending.size() > 0) {
				flushPending();
			}
		} else {
			this.pending.add(message);
		}
	}

	public void flushPending() {
		// The list is copied and then replaced, so log calls made during this batch queue into a
		// fresh list.
		final java.util.List<String> queued = new java.util.ArrayList(this.pending);
		this.pending = new java.util.ArrayList();
		this.plugin.getServer().getScheduler().runTaskAsynchronously(this.plugin, new Runnable() {

			public void run() {

				LogFile.this.setWriting(true);
				try {
					FileWriter fwr = new FileWriter(LogFile.this.file, true);
					for (String message : queued) {
						fwr.write(message + "\n");
					}
					fwr.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogFile.this.setWriting(false);
				if (LogFile.this.pending.size() > 0) {
					LogFile.this.flushPending();
				}
			}
		});
	}

	/**
	 * Create a new log file
	 */
	public void createLogFile() {
		// Log files live in the logs folder inside the plugin data folder.
		this.file = new File(this.plugin.getDataFolder() + "/" + this.folder, this.baseName + ".log");
		if (!this.file.exists())
			try {
				// Parent folders are created before the file. Any failure here is ignored and
				// leaves no file.
				new File(this.plugin.getDataFolder() + "/" + this.folder).mkdirs();
				ConsoleLogger.log("Creating new file '" + this.file + "'!");

				this.file.createNewFile();
			} catch (Exception ignored) {
			}
	}

	public boolean isWriting() {
		return this.writing;
	}

	public void setWriting(boolean writing) {
		this.writing = writing;
	}
}

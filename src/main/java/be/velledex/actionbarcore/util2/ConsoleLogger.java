package be.velledex.actionbarcore.util2;

import be.velledex.actionbarcore.files.LogFile;
import be.velledex.actionbarcore.util.color.ColorUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

/**
 * Console logger of the plugin. Every message is also written to a log file in the plugin's
 * "logs" folder, which the debug report includes.
 */
public class ConsoleLogger {
	private static ConsoleLogger instance = null;
	private Plugin plugin = null;
	private LogFile logFile = null;
	/**
	 * Time of day only; log lines carry no date.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Create the logger of a plugin and start its log file
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public ConsoleLogger(Plugin plugin) {
		this.plugin = plugin;
		// The newest logger replaces the static instance that every static method writes through.
		instance = this;
		this.logFile = new LogFile(plugin, "log");
	}

	/**
	 * Get the last created logger
	 * 
	 * @return Logger instance, null before one is created
	 */
	public static ConsoleLogger getInstance() {
		return instance;
	}

	/**
	 * Get what has been logged
	 * 
	 * @return Contents of the log file
	 */
	public String getLog() {
		return logFile == null ? "" : logFile.readContents();
	}

	private static Logger getLogger() {
		// Before any logger exists, messages go to a java.util.logging logger named after this
		// class.
		if (instance != null && instance.plugin != null) {
			return instance.plugin.getLogger();
		}
		return Logger.getLogger(ConsoleLogger.class.getName());
	}

	/**
	 * Write a line to the log file only
	 * 
	 * @param message
	 *            Message
	 */
	public static void log(String message) {
		if (instance != null && instance.logFile != null) {
			// Without a logger instance the line is dropped, so nothing is written to a file
			// before construction.
			instance.logFile.log("[" + instance.timeFormat.format(new Date()) + "] " + message);
		}
	}

	private static void log(Level level, String message) {
		getLogger().log(level, message);
		// The console gets the bare message. The file gets the level name in front, e.g. "WARNING:
		// text".
		log(level.getName() + ": " + message);
	}

	private static void log(Level level, Throwable throwable) {
		// The console gets the throwable's text and trace through the Logger. The file gets the
		// printed trace after the level name.
		getLogger().log(level, String.valueOf(throwable), throwable);
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		log(level.getName() + ": " + trace);
	}

	/**
	 * Log an information message
	 * 
	 * @param message
	 *            Message
	 */
	public static void info(String message) {
		log(Level.INFO, message);
	}

	/**
	 * Log a warning
	 * 
	 * @param message
	 *            Message
	 */
	public static void warning(String message) {
		log(Level.WARNING, message);
	}

	/**
	 * Log a throwable as a warning, with its stack trace
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void warning(Throwable throwable) {
		log(Level.WARNING, throwable);
	}

	/**
	 * Log a severe message
	 * 
	 * @param message
	 *            Message
	 */
	public static void severe(String message) {
		log(Level.SEVERE, message);
	}

	/**
	 * Same as {@link #severe(String)}
	 * 
	 * @param message
	 *            Message
	 */
	public static void error(String message) {
		severe(message);
	}

	/**
	 * Log a throwable as an error, with its stack trace
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void error(Throwable throwable) {
		log(Level.SEVERE, throwable);
	}

	/**
	 * Same as {@link #error(Throwable)}
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void exception(Throwable throwable) {
		error(throwable);
	}

	/**
	 * Same as {@link #error(Throwable)}
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void stacktrace(Throwable throwable) {
		error(throwable);
	}

	/**
	 * Same as {@link #error(Throwable)}
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void logError(Throwable throwable) {
		error(throwable);
	}

	/**
	 * Same as {@link #error(Throwable)}
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void logException(Throwable throwable) {
		error(throwable);
	}

	/**
	 * Same as {@link #error(Throwable)}
	 * 
	 * @param throwable
	 *            Throwable
	 */
	public static void printError(Throwable throwable) {
		error(throwable);
	}

	/**
	 * Log a debug message; it goes to the log file only
	 * 
	 * @param message
	 *            Message
	 */
	public static void debug(String message) {
		// No level setting: debug lines always reach the log file and never the console.
		log("DEBUG: " + message);
	}

	/**
	 * Send a message with '&amp;' colour codes to the console
	 * 
	 * @param message
	 *            Message
	 */
	public static void sendMessage(String message) {
		String colored = ColorUtil.colorize(message);
		Bukkit.getConsoleSender().sendMessage(colored);
		// Colour codes are stripped before writing, so the file holds plain text.
		log(ChatColor.stripColor(colored));
	}
}

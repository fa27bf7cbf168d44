// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.configuration;

/**
 * A configuration text that is not valid YAML, or not a map at its top
 */
public class InvalidConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Create the exception
	 * 
	 * @param message
	 *            What is wrong
	 * @param cause
	 *            Parser error, or null
	 */
	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

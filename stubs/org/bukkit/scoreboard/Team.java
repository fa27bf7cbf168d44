// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.scoreboard;

import java.util.Set;

/**
 * A team of a scoreboard
 */
public interface Team {
	/**
	 * Get the name
	 * 
	 * @return Name
	 */
	String getName();

	/**
	 * Get the text shown before members' names
	 * 
	 * @return Prefix
	 */
	String getPrefix();

	/**
	 * Get the text shown after members' names
	 * 
	 * @return Suffix
	 */
	String getSuffix();

	/**
	 * Get the members
	 * 
	 * @return Entries
	 */
	Set<String> getEntries();
}

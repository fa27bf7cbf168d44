// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/**
 * A section of a configuration: keys with values or sub sections. A path joins keys with dots;
 * the empty path is the section itself.
 */
public interface ConfigurationSection {
	/**
	 * Get the keys
	 * 
	 * @param deep
	 *            Also the paths inside sub sections
	 * @return Keys, in file order
	 */
	Set<String> getKeys(boolean deep);

	/**
	 * Is there a value at a path
	 * 
	 * @param path
	 *            Path
	 * @return Set
	 */
	boolean contains(String path);

	/**
	 * Is the value at a path a text
	 * 
	 * @param path
	 *            Path
	 * @return Text
	 */
	boolean isString(String path);

	/**
	 * Is the value at a path a list
	 * 
	 * @param path
	 *            Path
	 * @return List
	 */
	boolean isList(String path);

	/**
	 * Get a value as text
	 * 
	 * @param path
	 *            Path
	 * @return The value's toString() (of a section too), or null
	 */
	String getString(String path);

	/**
	 * Get a whole number
	 * 
	 * @param path
	 *            Path
	 * @return Number, 0 when the value is not a number
	 */
	int getInt(String path);

	/**
	 * Get a long number
	 * 
	 * @param path
	 *            Path
	 * @return Number, 0 when the value is not a number
	 */
	long getLong(String path);

	/**
	 * Get a boolean
	 * 
	 * @param path
	 *            Path
	 * @return Boolean, false when the value is not a boolean
	 */
	boolean getBoolean(String path);

	/**
	 * Get a list as texts
	 * 
	 * @param path
	 *            Path
	 * @return The list's texts, numbers and booleans as text; empty when there is no list
	 */
	List<String> getStringList(String path);

	/**
	 * Get a sub section
	 * 
	 * @param path
	 *            Path
	 * @return Section, or null when the value is not a section
	 */
	ConfigurationSection getConfigurationSection(String path);
}

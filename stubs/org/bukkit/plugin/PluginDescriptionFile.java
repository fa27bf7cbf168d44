// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

/**
 * What a plugin's plugin.yml says
 */
public final class PluginDescriptionFile {
	private final String name;
	private final String version;
	private final String main;
	private final String website;
	private final List<String> authors = new ArrayList<String>();
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
	private final List<Permission> permissions = new ArrayList<Permission>();

	/**
	 * Read a plugin.yml
	 * 
	 * @param stream
	 *            The file's contents
	 * @throws IllegalArgumentException
	 *             When it is not a map or lacks name, version or main
	 */
	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Object loaded;
		try {
			loaded = new Yaml().load(stream);
		} catch (RuntimeException ex) {
			// Bukkit reports a bad plugin.yml with the checked InvalidDescriptionException; this
			// stub throws IllegalArgumentException.
			throw new IllegalArgumentException(ex.getMessage());
		}
		if (!(loaded instanceof Map)) {
			throw new IllegalArgumentException("plugin.yml is not a map");
		}
		Map<String, Object> map = (Map<String, Object>) loaded;
		this.name = required(map, "name");
		this.version = required(map, "version");
		this.main = required(map, "main");
		this.website = map.get("website") == null ? null : map.get("website").toString();
		if (map.get("author") != null) {
			authors.add(map.get("author").toString());
		}
		if (map.get("authors") instanceof List) {
			for (Object author : (List<Object>) map.get("authors")) {
				authors.add(String.valueOf(author));
			}
		}
		if (map.get("commands") instanceof Map) {
			for (Map.Entry<Object, Object> command : ((Map<Object, Object>) map.get("commands")).entrySet()) {
				Map<String, Object> values = new LinkedHashMap<String, Object>();
				if (command.getValue() instanceof Map) {
					for (Map.Entry<Object, Object> value : ((Map<Object, Object>) command.getValue()).entrySet()) {
						values.put(value.getKey().toString(), value.getValue());
					}
				}
				commands.put(command.getKey().toString(), values);
			}
		}
		if (map.get("permissions") instanceof Map) {
			for (Map.Entry<Object, Object> perm : ((Map<Object, Object>) map.get("permissions")).entrySet()) {
				Map<Object, Object> values = perm.getValue() instanceof Map ? (Map<Object, Object>) perm.getValue()
						: Collections.emptyMap();
				Map<String, Boolean> children = new LinkedHashMap<String, Boolean>();
				Object childList = values.get("children");
				if (childList instanceof Map) {
					for (Map.Entry<Object, Object> child : ((Map<Object, Object>) childList).entrySet()) {
						// Any value but false counts as true here, while Bukkit rejects a child
						// value that is not a boolean.
						children.put(child.getKey().toString(), !Boolean.FALSE.equals(child.getValue()));
					}
				} else if (childList instanceof List) {
					for (Object child : (List<Object>) childList) {
						children.put(String.valueOf(child), true);
					}
				}
				// An unknown default gives null, so OP, here; Bukkit rejects it.
				PermissionDefault def = values.get("default") == null ? null
						: PermissionDefault.getByName(values.get("default").toString());
				Object description = values.get("description");
				permissions.add(new Permission(perm.getKey().toString(), description == null ? null
						: description.toString(), def, children));
			}
		}
	}

	private static String required(Map<String, Object> map, String key) {
		if (map.get(key) == null) {
			throw new IllegalArgumentException(key + " is not defined");
		}
		return map.get(key).toString();
	}

	/**
	 * Get the plugin's name
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the plugin's version
	 * 
	 * @return Version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Get the plugin's main class
	 * 
	 * @return Fully qualified class name
	 */
	public String getMain() {
		return main;
	}

	/**
	 * Get the plugin's website
	 * 
	 * @return Website, or null
	 */
	public String getWebsite() {
		return website;
	}

	/**
	 * Get the authors, "author" first, then "authors"
	 * 
	 * @return Authors
	 */
	public List<String> getAuthors() {
		return authors;
	}

	/**
	 * Get the declared commands
	 * 
	 * @return Command names and their settings (aliases, usage, description, permission)
	 */
	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	/**
	 * Get the declared permissions
	 * 
	 * @return Permissions
	 */
	public List<Permission> getPermissions() {
		return permissions;
	}
}

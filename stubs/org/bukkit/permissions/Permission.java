// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A registered permission
 */
public class Permission {
	private final String name;
	private final String description;
	private final Map<String, Boolean> children;
	private PermissionDefault defaultValue;

	/**
	 * Create a permission held by operators, without description or children
	 * 
	 * @param name
	 *            Name
	 */
	public Permission(String name) {
		this(name, null, null, null);
	}

	/**
	 * Create a permission
	 * 
	 * @param name
	 *            Name
	 * @param description
	 *            Description, or null
	 * @param defaultValue
	 *            Who holds it when it is not set on them, null for operators
	 * @param children
	 *            Permissions it sets on whoever holds it, or null
	 */
	public Permission(String name, String description, PermissionDefault defaultValue, Map<String, Boolean> children) {
		this.name = name;
		this.description = description == null ? "" : description;
		this.defaultValue = defaultValue == null ? PermissionDefault.OP : defaultValue;
		this.children = children == null ? new LinkedHashMap<String, Boolean>() : children;
	}

	/**
	 * Get the name
	 * 
	 * @return Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the description
	 * 
	 * @return Description, empty when none
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get who holds it when it is not set on them
	 * 
	 * @return Default
	 */
	public PermissionDefault getDefault() {
		return defaultValue;
	}

	/**
	 * Set who holds it when it is not set on them
	 * 
	 * @param value
	 *            Default
	 */
	public void setDefault(PermissionDefault value) {
		// Bukkit also recalculates the permissions of those holding it; this stub only stores the
		// value.
		this.defaultValue = value;
	}

	/**
	 * Get the permissions it sets on whoever holds it
	 * 
	 * @return Child permission names and their values
	 */
	public Map<String, Boolean> getChildren() {
		return children;
	}
}

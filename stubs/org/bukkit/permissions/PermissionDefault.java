// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.permissions;

/**
 * Who holds a permission that is not set on them
 */
public enum PermissionDefault {
	TRUE, FALSE, OP, NOT_OP;

	/**
	 * Does the default grant the permission
	 * 
	 * @param op
	 *            Is the sender an operator
	 * @return Granted
	 */
	public boolean getValue(boolean op) {
		switch (this) {
		case TRUE:
			return true;
		case OP:
			return op;
		case NOT_OP:
			return !op;
		default:
			return false;
		}
	}

	/**
	 * Read a default as plugin.yml writes it
	 * 
	 * @param name
	 *            "true", "false", "op", "notop" and their spellings
	 * @return Default, or null when unknown
	 */
	public static PermissionDefault getByName(String name) {
		String key = name.toLowerCase().replaceAll("[^a-z!]", "");
		if (key.equals("true")) {
			return TRUE;
		} else if (key.equals("false")) {
			return FALSE;
		} else if (key.equals("op") || key.equals("isop") || key.equals("operator") || key.equals("isoperator")
				|| key.equals("admin") || key.equals("isadmin")) {
			return OP;
		} else if (key.equals("!op") || key.equals("notop") || key.equals("!operator") || key.equals("notoperator")
				|| key.equals("!admin") || key.equals("notadmin")) {
			return NOT_OP;
		}
		return null;
	}
}

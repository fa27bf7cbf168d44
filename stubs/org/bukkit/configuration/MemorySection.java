// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A configuration section kept in memory
 */
public class MemorySection implements ConfigurationSection {
	/** Values and sub sections by key, in file order. */
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final MemorySection parent;
	private final String path;

	/**
	 * Create a root section
	 */
	protected MemorySection() {
		this.parent = null;
		this.path = "";
	}

	/**
	 * Create a sub section
	 * 
	 * @param parent
	 *            Parent section
	 * @param key
	 *            Key in the parent
	 */
	protected MemorySection(MemorySection parent, String key) {
		this.parent = parent;
		this.path = parent.path.isEmpty() ? key : parent.path + "." + key;
	}

	/**
	 * Find the value at a path
	 * 
	 * @param path
	 *            Path; empty is this section
	 * @return Value, or null
	 */
	protected Object find(String path) {
		if (path.isEmpty()) {
			return this;
		}
		MemorySection section = this;
		String[] keys = path.split("\\.", -1);
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.map.get(keys[i]);
			if (!(child instanceof MemorySection)) {
				return null;
			}
			section = (MemorySection) child;
		}
		return section.map.get(keys[keys.length - 1]);
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof MemorySection) {
				for (String sub : ((MemorySection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	@Override
	public boolean contains(String path) {
		return find(path) != null;
	}

	@Override
	public boolean isString(String path) {
		return find(path) instanceof String;
	}

	@Override
	public boolean isList(String path) {
		return find(path) instanceof List;
	}

	@Override
	public String getString(String path) {
		Object value = find(path);
		return value == null ? null : value.toString();
	}

	@Override
	public int getInt(String path) {
		Object value = find(path);
		// Bukkit also parses a text such as "12" into 12. This stub gives 0 for any value that is
		// not a Number.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@Override
	public long getLong(String path) {
		Object value = find(path);
		// As with getInt, Bukkit parses text numbers and this stub does not.
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	@Override
	public boolean getBoolean(String path) {
		Object value = find(path);
		return value instanceof Boolean ? (Boolean) value : false;
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object value = find(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) {
				if (item instanceof String || item instanceof Number || item instanceof Boolean
						|| item instanceof Character) {
					result.add(String.valueOf(item));
				}
			}
		}
		return result;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = find(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/**
	 * Fill this section from a loaded map: nested maps become sub sections
	 * 
	 * @param values
	 *            Loaded map
	 */
	protected void fill(Map<?, ?> values) {
		for (Map.Entry<?, ?> entry : values.entrySet()) {
			String key = String.valueOf(entry.getKey());
			if (entry.getValue() instanceof Map) {
				MemorySection section = new MemorySection(this, key);
				section.fill((Map<?, ?>) entry.getValue());
				map.put(key, section);
			} else {
				map.put(key, entry.getValue());
			}
		}
	}

	/**
	 * Describe the section as Bukkit does: its type, its path and its root's type
	 */
	@Override
	public String toString() {
		MemorySection root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return getClass().getSimpleName() + "[path='" + path + "', root='" + root.getClass().getSimpleName() + "']";
	}
}

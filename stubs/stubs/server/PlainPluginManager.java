// Stand-in: a plain server behind the Bukkit API stand-in, for tests and the example.
package stubs.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plain server's plugin manager
 */
public class PlainPluginManager implements PluginManager {
	private final PlainServer server;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final Map<String, Permission> permissions = new LinkedHashMap<String, Permission>();

	PlainPluginManager(PlainServer server) {
		this.server = server;
	}

	synchronized void add(Plugin plugin) {
		plugins.add(plugin);
	}

	@Override
	public synchronized Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	@Override
	public synchronized Plugin[] getPlugins() {
		return plugins.toArray(new Plugin[0]);
	}

	@Override
	public void enablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			return;
		}
		server.log("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (Throwable ex) {
			server.log("Error occurred while enabling " + plugin.getName() + ": " + ex);
			ex.printStackTrace(System.out);
			disablePlugin(plugin);
		}
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			return;
		}
		server.log("Disabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (Throwable ex) {
			server.log("Error occurred while disabling " + plugin.getName() + ": " + ex);
			ex.printStackTrace(System.out);
		}
		server.getScheduler().cancelTasks(plugin);
		HandlerList.unregisterAll(plugin);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Registering a listener here doesn't check whether the plugin is enabled, unlike Bukkit,
		// which throws IllegalPluginAccessException for a plugin that is not enabled.
		Set<Method> methods = new LinkedHashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			if (method.getAnnotation(EventHandler.class) != null && !method.isBridge() && !method.isSynthetic()
					&& method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				HandlerList.register(new RegisteredListener(listener, method, plugin));
			}
		}
	}

	@Override
	public void callEvent(Event event) {
		// Handlers are called in the order HandlerList returns them and are not sorted by
		// EventPriority, unlike Bukkit, which calls them from lowest to monitor priority.
		for (RegisteredListener handler : HandlerList.getRegisteredListeners()) {
			if (!handler.getPlugin().isEnabled()) {
				continue;
			}
			try {
				handler.callEvent(event);
			} catch (Throwable ex) {
				server.log("Could not pass event " + event.getClass().getSimpleName() + " to "
						+ handler.getPlugin().getName() + ": " + ex);
				ex.printStackTrace(System.out);
			}
		}
	}

	@Override
	public synchronized void addPermission(Permission perm) {
		String name = perm.getName().toLowerCase(Locale.ENGLISH);
		if (permissions.containsKey(name)) {
			throw new IllegalArgumentException("The permission " + name + " is already defined!");
		}
		permissions.put(name, perm);
	}

	@Override
	public synchronized Permission getPermission(String name) {
		return permissions.get(name.toLowerCase(Locale.ENGLISH));
	}

	@Override
	public synchronized Set<Permission> getPermissions() {
		return new LinkedHashSet<Permission>(permissions.values());
	}

	/**
	 * Find a plugin command by name, else by alias
	 * 
	 * @param label
	 *            Lower case name or alias
	 * @return Command, or null
	 */
	synchronized PluginCommand findCommand(String label) {
		for (boolean byAlias : new boolean[] { false, true }) {
			for (Plugin plugin : plugins) {
				for (String name : plugin.getDescription().getCommands().keySet()) {
					PluginCommand command = ((JavaPlugin) plugin).getCommand(name);
					if (byAlias ? containsIgnoreCase(command.getAliases(), label) : name.equalsIgnoreCase(label)) {
						return command;
					}
				}
			}
		}
		return null;
	}

	private static boolean containsIgnoreCase(List<String> values, String value) {
		for (String item : values) {
			if (item.equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}
}

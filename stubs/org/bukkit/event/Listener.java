// Stand-in: minimal Bukkit API for running the plug-in outside a server.
package org.bukkit.event;

/**
 * A class with event handler methods
 */
public interface Listener {
}

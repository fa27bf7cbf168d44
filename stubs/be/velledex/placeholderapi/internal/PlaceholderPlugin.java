// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi.internal;

/**
 * A plug-in that keeps its own placeholder packs and registers itself with the API.
 */
public interface PlaceholderPlugin {
}

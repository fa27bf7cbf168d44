// Stand-in: minimal placeholder API plug-in for running the plug-in outside a server.
package be.velledex.placeholderapi;

/**
 * Gives the text for a placeholder that another plug-in registered with
 * {@link PlaceholderAPI#registerPlaceholder}.
 */
public interface PlaceholderReplacer {
	/**
	 * Get the text for a placeholder
	 * 
	 * @param event
	 *            The placeholder and the player it is resolved for
	 * @return Text that replaces the placeholder
	 */
	String onPlaceholderReplace(PlaceholderReplaceEvent event);
}

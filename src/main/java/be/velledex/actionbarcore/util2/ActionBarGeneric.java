package be.velledex.actionbarcore.util2;

/**
 * Chat message for servers of an unknown version; the chat component API sends it there the same way as
 * {@link ActionBarLegacy}.
 */
public class ActionBarGeneric extends ActionBarLegacy {
}

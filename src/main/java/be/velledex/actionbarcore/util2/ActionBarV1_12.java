package be.velledex.actionbarcore.util2;

/**
 * Chat message for Minecraft 1.12 servers; the chat component API sends it there the same way as
 * {@link ActionBarLegacy}.
 */
public class ActionBarV1_12 extends ActionBarLegacy {
}

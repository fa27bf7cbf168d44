package be.velledex.actionbarcore.util2;

/**
 * Chat message for Minecraft 1.13 to 1.15 servers; the chat component API sends it there the same way as
 * {@link ActionBarLegacy}.
 */
public class ActionBarV1_13 extends ActionBarLegacy {
}

package be.velledex.actionbarcore.util2;

/**
 * Chat message for Minecraft 1.16 and later servers; the chat component API sends it there the same way as
 * {@link ActionBarLegacy}.
 */
public class ActionBarV1_16 extends ActionBarLegacy {
}

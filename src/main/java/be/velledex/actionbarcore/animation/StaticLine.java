package be.velledex.actionbarcore.animation;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.OfflinePlayer;

/**
 * This class represents a basic abstract line. A basic line has placeholders
 * that need to be parsed and has color in it etc.
 */
public class StaticLine implements AnimationLine {
    private String text = "";
    private String resolvedText = "";
    private boolean placeholders = true;
    private transient List<PlaceholderPack> cachedPlaceholders = new ArrayList<PlaceholderPack>();
    private boolean single = false;

    /**
     * Set the text for the action bar.
     * 
     * @param text
     *            Action bar line text with placeholders
     */
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getText(OfflinePlayer player, OfflinePlayer target, boolean translatePlaceholders) {
        // Parse line
        resolvedText = text;
        // Skipped when the constructor or reset found no placeholder packs, or when the caller
        // turns translation off.
        if (hasPlaceholders() && translatePlaceholders) {
            TreeMap<String, String> replacements = PlaceholderManager.getInstance().resolvePacks(
                    getPlaceholderPacks(), resolvedText, player, target);

            String currentLine = ""; // For exception debugging down with a one liner (easy for users)
            try {
                for (String key : replacements.keySet()) {
                    currentLine = key;
                    // Keys and values are taken literally. Keys are applied in the TreeMap's sorted
                    // order.
                    resolvedText = resolvedText.replace(key, replacements.get(key));
                }
            } catch (Exception ex) {
                ConsoleLogger.error("Error while replacing placeholders. Usually caused by invalid characters.");
                ConsoleLogger.error("Placeholder causing issues: " + currentLine); // Print out a one liner
                ex.printStackTrace();
            }
        }

        return resolvedText;
    }

    @Override
    public boolean isActive() {
        // Always inactive, so an Animation moves on after showing this line once.
        return false;
    }

    public StaticLine(String text) {
        setText(text);
        setPlaceholderPacks(PlaceholderManager.getInstance().findPlaceholderPacks(text));
        setPlaceholders(getPlaceholderPacks().size() > 0);
    }

    public StaticLine(StaticLine line) {
        this.text = line.text;
        this.resolvedText = line.resolvedText;
        this.placeholders = line.placeholders;
        // The pack list is copied, so adding to one line's list leaves the other's unchanged.
        this.cachedPlaceholders = new ArrayList<PlaceholderPack>(line.cachedPlaceholders);
        this.single = line.single;
    }

    /**
     * Find out if this abstract line contains placeholders.
     * 
     * @return if this abstract line has placeholders
     */
    public boolean hasPlaceholders() {
        return placeholders;
    }

    /**
     * Does this abstract line has placeholders
     * 
     * @param placeholders
     *            Whether placeholders were found in the line
     */
    private void setPlaceholders(boolean placeholders) {
        this.placeholders = placeholders;
    }

    @Override
    public List<PlaceholderPack> getPlaceholderPacks() {
        return cachedPlaceholders;
    }

    public void setPlaceholderPacks(List<PlaceholderPack> cachedPlaceholders) {
        this.cachedPlaceholders = cachedPlaceholders;
    }

    @Override
    public void reset() {
        // Rescans the stored text and refreshes both the pack list and the placeholder flag.
        setPlaceholderPacks(PlaceholderManager.getInstance().findPlaceholderPacks(text));
        setPlaceholders(getPlaceholderPacks().size() > 0);

    }

    @Override
    public boolean isFinite() {
        return single;
    }

    @Override
    public Object copy(Animation parent) {
        return new StaticLine(this);
    }

    @Override
    public String toString() {
        return "AnimationStaticPart{" + "line='" + text + '\'' + ", ownLine='" + resolvedText + '\'' + ", placeholders="
                + placeholders + ", cachedPlaceholders=" + cachedPlaceholders + ", single=" + single + '}';
    }

}

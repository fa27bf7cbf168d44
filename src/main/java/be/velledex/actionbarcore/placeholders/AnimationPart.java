/*
 * Holds one configured text line of an animation and hands out its frames one call at a time
 * through getText. The first call of a cycle (index 0) resolves placeholders, then runs
 * Effect.expand over the text with this part's effects to build the frame list. Each later call
 * returns the next frame; after the last one the index returns to 0 and hasMore is cleared, so
 * isActive reports the cycle as finished. Placeholder packs found in the line are cached when the
 * part is built and scanned again by reset. A stateful effect marks the part animated, which makes
 * every cycle rebuild its frames.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

import be.velledex.actionbarcore.PlaceholderManager;
import be.velledex.actionbarcore.animation.Animation;
import be.velledex.actionbarcore.animation.AnimationLine;
import be.velledex.placeholderapi.internal.PlaceholderPack;

/**
 * Multiple lines inside one row delimited for the animation
 */
public class AnimationPart implements AnimationLine {

	/**
	 * Create a new animation part
	 * 
	 * @param line
	 *            Text line
	 */
	public AnimationPart(String line, Animation source, int animationIndex, List<Effect> effects) {
		// Scans the line for placeholder packs; placeholders count as enabled only when at least
		// one pack is found.
		setLine(line);
		setCachedPlaceholders(PlaceholderManager.getInstance().findPlaceholderPacks(line));
		setPlaceholdersEnabled((getPlaceholderPacks().size() > 0));
		setSource(source);
		setEffects(effects);
		// Any stateful effect sets animated, which forces getText to rebuild the frames at the
		// start of each cycle even when placeholders are off.
		for (Effect effect : effects) {
			if (effect.getStateful())
				this.animated = true;
		}
		setAnimationIndex(animationIndex);
	}

	/**
	 * Takes an already found pack list instead of scanning the line; clone relies on this. The
	 * pack and effect lists are stored as passed, so they are shared with the caller.
	 */
	public AnimationPart(String line, List<PlaceholderPack> placeholders, Animation source, int animationIndex,
			List<Effect> effects) {
		setLine(line);
		setCachedPlaceholders(placeholders);
		setPlaceholdersEnabled((getPlaceholderPacks().size() > 0));
		setSource(source);
		setAnimationIndex(animationIndex);
		setEffects(effects);
		for (Effect effect : effects) {
			if (effect.getStateful())
				this.animated = true;
		}
	}

	/**
	 * Copy an animation part
	 * 
	 * @param other
	 *            Part to copy
	 * @param source
	 *            New source animation
	 */
	public AnimationPart(AnimationPart other, Animation source) {
		// Copies the runtime state too (current frame, index, hasMore, frame list), so the copy
		// carries on from the same point in the cycle. The lists are copied into new ArrayLists,
		// but the Effect and pack objects inside them are shared.
		this.line = other.line;
		this.current = other.current;
		this.cachedPlaceholders = new ArrayList<>(other.cachedPlaceholders);
		this.single = other.single;
		this.animationIndex = other.animationIndex;
		this.source = source;
		this.hasMore = other.hasMore;
		this.index = other.index;
		this.lines = new ArrayList<String>(other.lines);
		this.placeholdersEnabled = other.placeholdersEnabled;
		this.effects = new ArrayList<Effect>(other.getEffects());
		this.animated = other.animated;
	}

	private String line = "";
	private List<String> lines = new ArrayList<String>();
	private int index = 0;
	private boolean hasMore = true;
	private String current = "";
	// Placeholders
	private boolean placeholdersEnabled = true;
	private transient List<PlaceholderPack> cachedPlaceholders = new ArrayList<PlaceholderPack>();
	private Animation source = null;
	private int animationIndex = 0;
	private boolean single = false;
	private boolean animated = false; // Dynamically updating = stateful

	private transient List<Effect> effects = new ArrayList<Effect>();

	/**
	 * Set line text
	 * 
	 * @param line_
	 *            Text
	 */
	public void setLine(String line_) {
		this.line = line_;
	}

	/**
	 * resolvePacks returns a map from placeholder key to value, and each key is replaced literally
	 * in the text. An exception for one key, such as a null value, skips only that key.
	 */
	public String replacePlaceholders(String text, OfflinePlayer viewer, OfflinePlayer player) {
		Map<String, String> map = PlaceholderManager.getInstance().resolvePacks(getPlaceholderPacks(), current, viewer,
				player);

		// Match the output with the pattern
		for (String key : map.keySet()) {
			try {
				text = text.replace(key, map.get(key));
			} catch (Exception ex) { // Faulty
			}
		}
		return text;
	}

	@Override
	public String getText(OfflinePlayer viewer, OfflinePlayer player, boolean buffering) {
		// Start of a cycle: the frame list is built from the raw line, not from the previous
		// frame.
		if (index == 0) {
			this.current = line;
			// Placeholders are resolved only while buffering.
			boolean update = getPlaceholdersEnabled() && buffering;
			if (update) {
				current = replacePlaceholders(current, viewer, player);
			}
			// Frames are rebuilt when placeholders were just resolved, when no frames exist yet,
			// or when the part is animated; otherwise the last cycle's frames are reused.
			if (((update) || (lines.isEmpty())) || (animated)) {
				// Find effect
				this.lines = Effect.expand(current, line, this);
			}
			hasMore = true;
		}
		// With two frames: call 1 moves index 0→1 and returns frame 0; call 2 moves 1→2 and
		// returns frame 1, and since 3 > 2 it resets index to 0 and clears hasMore, so the next
		// call starts a new cycle.
		if (index < lines.size()) {
			setIndex(getIndex() + 1);
			current = lines.get(getIndex() - 1);
			if ((index + 1) > lines.size()) {
				index = 0;
				hasMore = false;
			}

			// Placeholders inside the chosen frame are resolved again, so the values it shows are
			// current for this viewer and player.
			if (getPlaceholdersEnabled() && buffering) {
				current = replacePlaceholders(current, viewer, player);
			}

			return current;
		} else {
			// Reached only when expansion produced no frames.
			return "";
		}
	}

	@Override
	public boolean isActive() {
		return hasMore;
	}

	/**
	 * Get buffer index
	 * 
	 * @return Buffer index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Set buffer index
	 * 
	 * @param index
	 *            Buffer index
	 */
	public void setIndex(int index_) {
		index = index_;
	}

	@Override
	public Object clone() {
		// The clone keeps the line, the packs, the effects and the single flag, but starts with
		// fresh runtime state: index 0, no frames and hasMore true.
		AnimationPart ap = new AnimationPart(line, this.cachedPlaceholders, this.source, this.animationIndex,
				this.effects);
		ap.setSingle(this.isFinite());
		return ap;
	}

	public boolean getPlaceholdersEnabled() {
		return placeholdersEnabled;
	}

	private void setPlaceholdersEnabled(boolean placeholdersEnabled_) {
		this.placeholdersEnabled = placeholdersEnabled_;
	}

	@Override
	public List<PlaceholderPack> getPlaceholderPacks() {
		return cachedPlaceholders;
	}

	public void setCachedPlaceholders(List<PlaceholderPack> cachedPlaceholders_) {
		this.cachedPlaceholders = cachedPlaceholders_;
	}

	@Override
	public void reset() {
		// Scans the line again, so placeholders added or removed since construction change the
		// cached packs and the enabled flag.
		setCachedPlaceholders(PlaceholderManager.getInstance().findPlaceholderPacks(line));
		setPlaceholdersEnabled((getPlaceholderPacks().size() > 0));
	}

	public Animation getSource() {
		return source;
	}

	public void setSource(Animation source) {
		this.source = source;
	}

	public void setAnimationIndex(int animationIndex_) {
		this.animationIndex = animationIndex_;
	}

	@Override
	public boolean isFinite() {
		return this.single;
	}

	public void setSingle(boolean single_) {
		this.single = single_;
	}

	@Override
	public Object copy(Animation parent) {
		return new AnimationPart(this, parent);
	}

	@Override
	public String toString() {
		return "AnimationEffectPart{" + "line='" + line + '\'' + ", lines=" + lines + ", index=" + index + ", next="
				+ hasMore + "" + current + '\'' + ", placeholders=" + placeholdersEnabled + ", cachedPlaceholders="
				+ cachedPlaceholders + ", animationIndex=" + animationIndex + ", single=" + single + '}';
	}

	/**
	 * Get applied effects
	 * 
	 * @return effects
	 */
	public List<Effect> getEffects() {
		return effects;
	}

	/**
	 * Set effects
	 * 
	 * @param effects
	 *            effects
	 */
	public void setEffects(List<Effect> effects_) {
		this.effects = effects_;
	}
}

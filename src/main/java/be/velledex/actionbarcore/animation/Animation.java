package be.velledex.actionbarcore.animation;

import be.velledex.placeholderapi.internal.PlaceholderPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.OfflinePlayer;

/**
 * Shows one line per render and holds it for refreshInterval calls. Endless animations wrap back
 * to the first line; others return null once past the last.
 */
public class Animation implements AnimationLine {
	private List<AnimationLine> lines = new ArrayList<AnimationLine>();
	private int index = 0;
	private String lastLine = "";
	private boolean randomized = false;
	private boolean endless = true;
	private boolean translatePlaceholders = true;
	private long elapsed = 0;
	private int refreshInterval = 1;
	private transient boolean changed = false;
	private transient Random random = null;

	public Map<String, Object> properties = new HashMap<String, Object>();

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	/**
	 * Return the parsed animation line for the given player.
	 * 
	 * @param player
	 *            Player
	 * @param target
	 *            Target player
	 * @return Parsed animation line
	 */
	public String getText(OfflinePlayer player, OfflinePlayer target) {
		return getText(player, target, isTranslatingPlaceholders());
	}

	/**
	 * Find out if the animation line is an active one. (endless or still
	 * active).
	 * 
	 * @return true when the animation line has an abstract line which will
	 *         return a line to be displayed on the action bar
	 */
	@Override
	public boolean isActive() {
		if ((isEndless())) {
			return true;
		}
		// A finite animation stays active only while the index still points at a line.
		if ((getIndex() >= lines.size())) {
			return false;
		}
		return true;
	}

	/**
	 * Get the current animation part index.
	 * 
	 * @return Index of the animation part
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * (Re)set the animation part index.
	 * 
	 * @param index
	 *            Animation part index
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Return the text of the last line.
	 * 
	 * @return Action bar text of last animation line
	 */
	public String getLastLine() {
		return lastLine;
	}

	/**
	 * Find out if this animation line has randomized parts.
	 * 
	 * @return if animation parts are randomized
	 */
	public boolean isRandomized() {
		return randomized;
	}

	/**
	 * Set the random state for this animation line.
	 * 
	 * @param randomized
	 *            If animation parts should be selected by random
	 */
	public void setRandomized(boolean randomized) {
		this.randomized = randomized;
		// A Random is created only for randomized mode, the only mode in which getText draws from
		// it.
		if (randomized) {
			random = new Random();
		}
	}

	/**
	 * Find out if this animation line is an endless animation line.
	 * 
	 * @return if this animation line loops endlessly
	 */
	public boolean isEndless() {
		return endless;
	}

	/**
	 * Set if this animation line should act like an endless animation line. (It
	 * loops the content endlessly)
	 * 
	 * @param endless
	 *            Endless state
	 */
	public void setEndless(boolean endless) {
		this.endless = endless;
	}

	/**
	 * Return the list of animation lines that are part of this animation.
	 * 
	 * @return Animation lines
	 */
	public List<AnimationLine> getLines() {
		return lines;
	}

	@Override
	public void reset() {
		// Only the child lines are reset; index, elapsed and lastLine keep their values.
		for (AnimationLine line : getLines()) {
			line.reset();
		}
	}

	@Override
	public boolean isFinite() {
		return !endless;
	}

	/**
	 * Return the parsed animation line for the given player.
	 * 
	 * @return Parsed animation line
	 */
	public String getText(OfflinePlayer player) {
		return getText(player, player);
	}

	public Animation(List<String> lines) {
		int i = 0;
		for (String line : lines) {
			// Each line receives this animation as its owner and its position in the list.
			this.lines.add(LineFactory.create(line, this, i));
			i++;
		}
	}

	public Animation(Animation animation) {
		for (AnimationLine line : animation.lines) {
			try {
				// Each line is rebound to the new animation. A line whose copy throws is left out
				// of the copy, and the error is logged.
				this.lines.add((AnimationLine) line.copy(this));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		changed = animation.changed;
		index = animation.index;
		refreshInterval = animation.refreshInterval;
		randomized = animation.randomized;
		endless = animation.endless;
		lastLine = animation.lastLine;
		// Only the reference is assigned, so the copy and the source share one properties map.
		properties = animation.properties;
		translatePlaceholders = animation.translatePlaceholders;
		elapsed = animation.elapsed;

		// Random is transient and is not copied, so a new one is created here.
		if (randomized) {
			random = new Random();
		}
	}

	@Override
	public Object copy(Animation animation) {
		return new Animation(this);
	}

	public boolean isTranslatingPlaceholders() {
		return translatePlaceholders;
	}

	@Override
	public String getText(OfflinePlayer player, OfflinePlayer target,
			boolean translatePlaceholders) {
		if (lines.size() == 0)
			return "";
		// Renders only on every refreshInterval-th call and repeats the last text in between. With
		// an interval of 3, calls with elapsed 0 and 3 render, while 1 and 2 return the previous
		// text.
		if (elapsed++ % getRefreshInterval() != 0) {
			return getLastLine();
		}

		// Past the last line, a finite animation returns null. An endless one restarts at line 0
		// with elapsed set to 1, since this call already counts as tick 0.
		if (getIndex() >= lines.size()) {
			if (!isEndless()) {
				return null;
			} else {
				setIndex(0);
				setElapsed(1);
			}
		}

		AnimationLine line = lines.get(getIndex());
		String oldLastLine = getLastLine();
		String currentLine = line.getText(player, target, translatePlaceholders);
		lastLine = currentLine;

		// A finished line advances the index. A finite line is also removed, and an index past its
		// slot steps back one so that it still points at the same line.
		if (!line.isActive()) {
			int slot = getIndex();
			if (isRandomized()) {
				setIndex(random.nextInt(lines.size()));
			} else {
				setIndex(getIndex() + 1);
			}
			if (line.isFinite()) {
				lines.remove(line);
				if (getIndex() > slot) {
					setIndex(getIndex() - 1);
				}
			}
		}
		// changed is set only when the rendered text differs from the previous render.
		if (!oldLastLine.equals(currentLine)) {
			setChanged(true);
		}
		return currentLine;
	}

	public void setElapsed(long i) {
		elapsed = i;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	@Override
	public List<PlaceholderPack> getPlaceholderPacks() {
		List<PlaceholderPack> cachedPlaceholders = new ArrayList<PlaceholderPack>();
		for (AnimationLine refLine : getLines()) {
			cachedPlaceholders.addAll(refLine.getPlaceholderPacks());
		}
		return cachedPlaceholders;
	}

	@Override
	public String toString() {
		return "Animation{" + "lines=" + lines + ", index=" + index
				+ ", lastLine='" + lastLine + '\'' + ", randomized="
				+ randomized + ", endless=" + endless
				+ ", translatePlaceholders=" + translatePlaceholders
				+ ", elapsed=" + elapsed + ", refreshInterval="
				+ refreshInterval + '}';
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}

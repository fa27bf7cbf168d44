/*
 * Draws a text progress bar from a number. The tag's text gives the current value, and arguments
 * set the maximum, the number of segments, and the "done" and "remaining" symbols. Only the last
 * color of each symbol is kept and written once. The stripped symbols are then repeated for every
 * segment.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;
import be.velledex.actionbarcore.util.color.ColorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * <p>
 * <b>Dynamic progressbar</b>
 * </p>
 * <i>Represent a value based on a maximum value as a bar</i>
 * 
 *
 */
public class ProgressBarPlaceholder extends Effect {
	public ProgressBarPlaceholder() {
		super("progressbar");
		setUsesParentText(false);
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		double max = 100;
		double cur = 0;
		// -1 marks a scale that was not given; further down it becomes max, so there is one
		// segment per unit.
		double scale = -1;
		String done = "&a|";
		String remaining = "&8|";
		if (args.containsKey("max") && NumberUtil.isDouble(args.get("max"))) {
			max = Double.parseDouble(args.get("max"));
		}
		// Text that is not a number leaves the current value at 0, giving an empty bar.
		if (NumberUtil.isDouble(text)) {
			cur = Double.parseDouble(text);
		}

		if (args.containsKey("scale") && NumberUtil.isDouble(args.get("scale"))) {
			scale = Double.parseDouble(args.get("scale"));
		}
		if (args.containsKey("remaining")) {
			remaining = args.get("remaining");
		}
		if (args.containsKey("done")) {
			done = args.get("done");
		}
		if (scale == -1) {
			scale = max;
		}

		// Only the final color of each symbol string is kept, and the symbols themselves are
		// stripped of colors, so each color is written at most once.
		String lastDone = ChatColor
				.getLastColors(ColorUtil.translateColors(done));
		String lastRemaining = ChatColor.getLastColors(ColorUtil
				.translateColors(remaining));
		String doneString = ColorUtil.stripColors(done);
		String remainingString = ColorUtil.stripColors(remaining);
		String builder = lastDone;
		boolean writeLastColor = false;
		for (int i = 0; i < scale; i++) {
			// A segment is done while i < cur / (max / scale). With max 100, cur 40 and scale 10
			// the threshold is 4, so segments 0 to 3 use the done symbol and segments 4 to 9 use
			// the remaining one.
			if (i < cur / (max / scale)) {
				builder = builder + doneString;
				continue;
			}
			// The remaining color is inserted once, before the first segment that is not done.
			if (!writeLastColor) {
				builder = builder + lastRemaining;
				writeLastColor = true;
			}
			builder = builder + remainingString;
		}
		result.add(builder);
		return result;
	}
}

/*
 * Repeats the inner text unchanged as a fixed number of frames, so it stays on screen for that
 * many intervals.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class DelayEffect extends Effect {
	public DelayEffect() {
		super("delay");
		super.setDescription("Delay the text inside the tags for X times the interval without updating the placeholders inside");
		super.addExample("<delay times=10>Hello World!</delay>","This will repeat the text 10 times the interval without refreshing placeholders.");
		super.setEnabled(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		int times = 1;
		// A missing or non-numeric times keeps 1; zero or a negative count leaves the list empty.
		if (attributes.containsKey("times") && NumberUtil.isNumeric(attributes.get("times"))) {
			times = Integer.parseInt(attributes.get("times"));
		}
		for (int i = 0; i < times; i++) {
			result.add(text);
		}

		return result;
	}
}

/*
 * Shows the enclosed text when the value property lies in the inclusive range from begin to end,
 * otherwise an empty frame. All three properties are parsed as doubles and default to 0.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

/**
 * Test if something is in a range
 */
public class WhenRangeEffect extends Effect {

	public WhenRangeEffect() {
		super("whenrange");
		setUsesParentText(false);
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		double rangeStart = 0;
		double rangeEnd = 0;
		double testValue = 0;

		if (properties.containsKey("begin")) {
			String number = properties.get("begin");
			// A value that is not numeric leaves the default 0 in place rather than failing.
			if (NumberUtil.isDouble(number)) {
				rangeStart = Double.parseDouble(number);
			}
		}
		if (properties.containsKey("end")) {
			String number = properties.get("end");
			if (NumberUtil.isDouble(number)) {
				rangeEnd = Double.parseDouble(number);
			}
		}
		if (properties.containsKey("value")) {
			String number = properties.get("value");
			if (NumberUtil.isDouble(number)) {
				testValue = Double.parseDouble(number);
			}
		}

		// Both bounds are inclusive: begin=10, end=20, value=20 shows the text. With no properties
		// at all, 0 lies in [0, 0] and the text is shown.
		if (testValue >= rangeStart && testValue <= rangeEnd) {
			result.add(text);
		} else {
			result.add("");
		}

		return result;
	}

}

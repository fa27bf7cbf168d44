/*
 * Expands the inner text into one frame per iteration, replacing each $ plus the variable name
 * with the iteration number plus an offset.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class ForLoopEffect extends Effect {
	public ForLoopEffect() {
		super("for");
		super.setDescription("Itterate a specific amount of times getting an arguments with the itteration count inside the tags");
		super.setEnabled(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		int offset = 0;
		int times = 1;
		if (attributes.containsKey("times") && NumberUtil.isNumeric(attributes.get("times"))) {
			times = Integer.parseInt(attributes.get("times"));
		}
		if (attributes.containsKey("add") && NumberUtil.isNumeric(attributes.get("add"))) {
			offset = Integer.parseInt(attributes.get("add"));
		}
		String variable = "i";
		if (attributes.containsKey("variable")) {
			variable = attributes.get("variable");
		}
		// With times=3 and add=1 the frames show 1, 2 and 3; replacement is plain text, so with
		// the default variable "$index" also has its "$i" part replaced.
		for (int y = 0; y < times; y++) {
			result.add(text.replace("$" + variable, String.valueOf(y + offset)));
		}

		return result;
	}
}

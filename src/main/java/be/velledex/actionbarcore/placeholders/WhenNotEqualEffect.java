/*
 * Shows the enclosed text when the test1 and test2 properties differ, otherwise an empty frame; it
 * is the inverse of the whenequal effect.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * If a condition is not met
 */
public class WhenNotEqualEffect extends Effect {

	public WhenNotEqualEffect() {
		super("whennotequal");
		setUsesParentText(false);
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		String test1 = "";
		String test2 = "";

		// A missing property counts as an empty string, so test1="" with test2 missing hides the
		// text.
		if (properties.containsKey("test1")) {
			test1 = properties.get("test1");
		}
		if (properties.containsKey("test2")) {
			test2 = properties.get("test2");
		}

		if (!test1.equals(test2)) {
			result.add(text);
		} else {
			result.add("");
		}

		return result;
	}

}

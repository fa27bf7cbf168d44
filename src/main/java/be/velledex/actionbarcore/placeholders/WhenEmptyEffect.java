/*
 * Shows the enclosed text, or the value property in its place when the text is empty; without a
 * value property the text is passed through.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * If the text is empty show default text
 */
public class WhenEmptyEffect extends Effect {

	public WhenEmptyEffect() {
		super("whenempty");
		setUsesParentText(false);
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		if (properties.containsKey("value")) {
			String defaultValue = properties.get("value");
			// Only the empty string counts as empty; whitespace-only text is shown as it is.
			if (!text.isEmpty()) {
				result.add(text);
			} else {
				result.add(defaultValue);
			}
		} else {
			result.add(text);
		}
		return result;
	}

}

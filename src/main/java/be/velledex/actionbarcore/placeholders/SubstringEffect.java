/*
 * Cuts the enclosed text to the begin and end properties, which default to 0 and the text length,
 * and yields one frame; it is disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

/**
 * Take a substring of the text
 */
public class SubstringEffect extends Effect {

	public SubstringEffect() {
		super("substring");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		int begin = 0;
		int end = text.length();
		if (properties.containsKey("begin") && NumberUtil.isInteger(properties.get("begin"))) {
			begin = Integer.parseInt(properties.get("begin"));
		}
		if (properties.containsKey("end") && NumberUtil.isInteger(properties.get("end"))) {
			end = Integer.parseInt(properties.get("end"));
		}
		// Example: "Hello" with begin=1 and end=3 gives "el". Out-of-range indices throw
		// StringIndexOutOfBoundsException, which Effect.expand catches and logs.
		result.add(text.substring(begin, end));
		return result;
	}

}

/*
 * Yields one frame with leading and trailing whitespace (characters up to U+0020) removed from the
 * enclosed text; it is disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Trim a string
 */
public class TrimEffect extends Effect {

	public TrimEffect() {
		super("trim");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		result.add(text.trim());
		return result;
	}

}

/*
 * Yields one frame with the enclosed text upper-cased under the default locale's rules; it is
 * disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Transform string to uppercase
 */
public class UppercaseEffect extends Effect {

	public UppercaseEffect() {
		super("uppercase");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		result.add(text.toUpperCase());
		return result;
	}

}

/*
 * Passes the enclosed text through as one frame and marks the originating AnimationPart as single,
 * which its isFinite then reports; it is disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A single duration layer
 */
public class SingleEffect extends Effect {

	public SingleEffect() {
		super("single");
		setDescription("Only execute once");
		setEnabled(false);
		setUsesParentText(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<>();
		result.add(text);
		// A side effect on the part during expansion, not on the text.
		origin.setSingle(true);
		return result;
	}

}

/*
 * Makes each matched section expand into two frames, the text and then an empty string, so showing
 * the frames in turn switches it on and off; it is enabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A blinking layer
 */
public class BlinkEffect extends Effect {

	public BlinkEffect() {
		super("blink");
		setDescription("Let the text inside the tags blink on and off");
		addExample("<blink>Hello World!</blink>", "This will blink 'Hello World!' on and off");
		setEnabled(true);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		result.add(text);
		result.add("");
		return result;
	}

}

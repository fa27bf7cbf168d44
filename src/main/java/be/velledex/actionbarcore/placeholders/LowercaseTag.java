/*
 * Turns the wrapped text into lower case with the default locale, e.g. "HeLLo" becomes "hello",
 * and returns it as the only result.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LowercaseTag extends Effect {

	public LowercaseTag() {
		super("lowercase");

		this.addExample("<lowercase>HeLLo</lowercase>", "Puts the text in small letters.");

		this.setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		result.add(text.toLowerCase());

		return result;
	}

}

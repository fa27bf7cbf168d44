/*
 * Replaces the wrapped text with its character count as a decimal string, e.g. "Hello" becomes
 * "5"; any color codes in the text count as characters too.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LengthTag extends Effect {

	public LengthTag() {
		super("length");

		this.addExample("<length>Hello</length>", "Shows the length of the string.");

		this.setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		result.add(text.length() + "");
		return result;
	}

}

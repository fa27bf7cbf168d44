/*
 * Maps each uppercase ASCII letter and digit to the character at the same position in a
 * replacement alphabet, copies every other character unchanged, and yields one frame; it is
 * disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts text into a custom style
 */
public class CharMapEffect extends Effect {

	public CharMapEffect() {
		super("");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();

		String chars = "";
		String text_chars = "";
		chars += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		text_chars += "";
		chars += "0123456789";
		text_chars += "";

		String nmsg = "";
		String msg = text;

		// The lookup is case-sensitive, so lowercase letters are not found in chars and pass
		// through unchanged.
		for (int counter = 0; counter < msg.length(); counter++) {
			char ch = msg.charAt(counter);
			int placement = chars.indexOf(ch);
			if (placement == -1) {
				nmsg = nmsg + ch;
			} else {
				nmsg = nmsg + text_chars.charAt(placement);
			}
		}
		text = nmsg;
		result.add(text);
		return result;
	}

}

/*
 * Right-aligns text by prefixing it with a pad character, 16 columns wide by default, with a
 * configurable character.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Right pad text</b>
 * </p>
 * <i>This placeholder will pad the text to a width (default 16), aligning it
 * to the right</i>
 * 
 *
 */
public class RightPadPlaceholder extends Effect {
	public RightPadPlaceholder() {
		super("rpad");
		addExample("<rpad width=50>Hello</rpad>",
				"This will pad 'Hello' to the right.");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		String pad = "";
		int width = 16;
		String character = " ";
		if (args.containsKey("width") && NumberUtil.isInteger(args.get("width"))) {
			width = Integer.parseInt(args.get("width"));
		}
		if (args.containsKey("character")) {
			character = args.get("character");
		}
		String newText = text;
		// Text already longer than the width is returned unpadded.
		if (text.length() > width) {
			result.add(newText);
			return result;
		}
		// The pad string is repeated once per missing column: "Hello" with width 8 gets 3 copies,
		// "   Hello". A multi-character pad is still repeated that many times, so the result gets
		// wider than the width.
		int diff = width - text.length();
		for (int i = 0; i < diff; i++) {
			pad += character;
		}
		newText = pad + newText;
		result.add(newText);
		return result;
	}
}

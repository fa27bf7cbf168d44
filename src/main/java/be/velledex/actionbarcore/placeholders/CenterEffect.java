/*
 * Pads the enclosed text on both sides with the character property (default a space) up to the
 * width property (default 16) and yields one frame; it is disabled by default.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

/**
 * Center a string
 */
public class CenterEffect extends Effect {

	public CenterEffect() {
		super("center");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();
		String space = "";
		int maxLength = 16;
		String padding = " ";
		if (properties.containsKey("width") && NumberUtil.isInteger(properties.get("width"))) {
			maxLength = Integer.parseInt(properties.get("width"));
		}
		if (properties.containsKey("character")) {
			padding = properties.get("character");
		}
		String msg = text;
		int length = msg.length();
		// Text longer than the width is returned unchanged.
		if (length > maxLength) {
			result.add(msg);
			return result;
		}
		int diff = maxLength - length;

		// Each loop runs ceil(diff / 2) times. For "abc" at width 16, diff is 13, so 7 pads are
		// added on each side, giving 17 characters. A multi-character padding string is repeated
		// whole.
		for (int i = 0; i < (diff / 2.0); i++) {
			space += padding;
		}
		msg = space + msg;

		for (int i = 0; i < (diff / 2.0); i++) {
			msg = msg + padding;
		}
		result.add(msg);
		return result;
	}

}

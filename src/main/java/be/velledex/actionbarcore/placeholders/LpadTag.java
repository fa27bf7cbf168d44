/*
 * Pads the wrapped text to a width, 16 by default or when the value is not numeric, using the
 * character parameter, which defaults to a space.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class LpadTag extends Effect {

	public LpadTag() {
		super("lpad");
		this.setDescription("Pad your text to the left over a width of X with a specific character");
		this.addExample("<lpad width=50>Hello</lpad>", "This will pad 'Hello' to the left.");

		this.setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		int width = 16;
		String lpadChar = " ";
		if (params.containsKey("width") && NumberUtil.isNumber(params.get("width"))) {
			width = Integer.parseInt(params.get("width"));
		}
		if (params.containsKey("character")) {
			lpadChar = params.get("character");
		}

		// Pad strings are appended after the text, one per missing position, and a text longer
		// than width is left unchanged; e.g. width 8 and "Hello" adds three pads.
		int textLength = text.length();
		if (textLength <= width) {
			for (int i = 0; i < (width - textLength); i++) {
				text = text + lpadChar;
			}
		}

		result.add(text);

		return result;
	}

}

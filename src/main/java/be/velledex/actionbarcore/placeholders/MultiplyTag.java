/*
 * Repeats the wrapped text "times" times, once by default, e.g. times=3 turns "ab" into "ababab";
 * zero or a negative count gives an empty string.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiplyTag extends Effect {

	public MultiplyTag() {
		super("multiply");
		this.setEnabled(false);
		this.setUsesParentText(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		int times = 1;
		if (params.containsKey("times")) {
			times = Integer.parseInt(params.get("times"));
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < times; i++) {
			sb.append(text);
		}

		result.add(sb.toString());

		return result;
	}

}

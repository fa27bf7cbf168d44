package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Repeat text</b>
 * </p>
 * <p>
 * <i>Repeat a text that is between the tags X number of times</i>
 * </p>
 * 
 *
 */
public class RepeatPlaceholder extends Effect {
	public RepeatPlaceholder() {
		super("repeat");
		setUsesParentText(true);
		addExample("<repeat times=10>Hello World!</repeat>",
				"This will repeat the text 10 times with refreshing placeholders.");
		setEnabled(true);
	}

	@Override
	public List<String> apply(final String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		int times = 1;
		if (args.containsKey("times") && NumberUtil.isInteger(args.get("times"))) {
			times = Integer.parseInt(args.get("times"));
		}
		// One identical frame per repetition. times of zero or less yields an empty list.
		for (int i = 0; i < times; i++) {
			result.add(text);
		}
		return result;
	}
}

package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * <b>Delay for X intervals without refreshing placeholders</b>
 * </p>
 * <p>
 * Delay the text inside the tags for X times the interval without updating the
 * placeholders inside
 * </p>
 * 
 *
 */
public class SingleDelayPlaceholder extends Effect {

	public SingleDelayPlaceholder() {
		super("singledelay");
		setDescription("Delay the text inside the tags for X times the interval without updating the placeholders inside");
		addExample("<singledelay times=10>Hello World!</singledelay>",
				"This will repeat the text 10 times the interval without refreshing placeholders.");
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
		// One identical frame per interval. times of zero or less yields an empty list, and the
		// frame is still marked single.
		for (int i = 0; i < times; i++) {
			result.add(text);
		}
		// Per the description, marking the frame single keeps the placeholders inside from
		// refreshing across these repeats.
		frame.setSingle(true);
		return result;
	}
}

/*
 * Returns one capture group of the first match of the "pattern" argument in the text. The pattern
 * is compiled on each call.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * <b>Match regex pattern</b>
 * </p>
 * <i>Return a match for a regex pattern</i>
 * 
 *
 */
public class RegexMatchPlaceholder extends Effect {
	public RegexMatchPlaceholder() {
		super("regexmatch");
		setUsesParentText(true);
		setEnabled(true);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		Pattern pattern = null;
		if (args.containsKey("pattern")) {
			pattern = Pattern.compile(args.get("pattern"));
		}
		// Without a pattern the text passes through as one frame.
		if (pattern == null) {
			result.add(text);
			return result;
		}
		int group = 0;
		// Group 0, the default, is the whole match.
		if (args.containsKey("group")) {
			group = Integer.parseInt(args.get("group"));
		}
		Matcher matcher = pattern.matcher(text);
		// When nothing matches, the list stays empty and no frame is produced.
		if (matcher.find()) {
			result.add(matcher.group(group));
		}
		return result;
	}
}

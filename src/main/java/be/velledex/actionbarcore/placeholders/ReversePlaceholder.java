package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Reverse text</b>
 * </p>
 * <i>This placeholder will flip a text backwards</i>
 * 
 *
 */
public class ReversePlaceholder extends Effect {

	public ReversePlaceholder() {
		super("reverse");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		// Reverses color codes along with the text, so "&a" ends up as "a&".
		result.add(new StringBuilder(text).reverse().toString());
		return result;
	}

}

/*
 * Shows one option of its inner text, chosen at random on each apply call, with options split on
 * the separator attribute, or on | when it is missing or empty.
 */
package be.velledex.actionbarcore.animation.placeholders;

import be.velledex.actionbarcore.placeholders.AnimationPart;
import be.velledex.actionbarcore.placeholders.Effect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Pattern;

/**
 * Show one of the options inside, picked at random each time
 */
public class RandomEffect extends Effect {
	public RandomEffect() {
		super("random");
		super.setDescription("Pick one random option of the text inside, options separated by |");
		super.addExample("<random separator=|>Hello|Hi|Hey</random>", "One of Hello, Hi or Hey");
		super.setEnabled(true);
		super.setStateful(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		String separator = "|";
		if (attributes.containsKey("separator") && !attributes.get("separator").isEmpty()) {
			separator = attributes.get("separator");
		}
		// Pattern.quote makes the separator literal, so | is not read as regex alternation; limit
		// -1 keeps trailing empty options, so "a|b|" gives three options, one of them empty.
		String[] options = text.split(Pattern.quote(separator), -1);
		result.add(options[ThreadLocalRandom.current().nextInt(options.length)]);
		return result;
	}
}

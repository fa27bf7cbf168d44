/*
 * Rounds the numeric text to a number of decimals, 0 by default, and returns it as one frame.
 */
package be.velledex.actionbarcore.placeholders;

import be.velledex.actionbarcore.util.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>Round number</b>
 * </p>
 * <i>Round a number to X decimals (default 0)</i>
 * 
 *
 */
public class RoundPlaceholder extends Effect {
	public RoundPlaceholder() {
		super("round");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> args,
			AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		double value = 0;
		value = Double.parseDouble(text);
		int decimals = 0;
		if (args.containsKey("decimals") && NumberUtil.isInteger(args.get("decimals"))) {
			decimals = Integer.parseInt(args.get("decimals"));
		}
		// Scales, rounds and scales back. For 3.14159 with 2 decimals the factor is 100,
		// Math.round(314.159) is 314, and the result is 3.14.
		double rounderFactor = Math.pow(10, decimals);
		double roundedValue = Math.round(value * rounderFactor) / rounderFactor;
		String content = BigDecimal.valueOf(roundedValue).toPlainString();
		// With 0 decimals the value is cast to long, so it shows as "3" rather than "3.0".
		if (decimals == 0) {
			content = (long) roundedValue + "";
		}
		result.add(content);
		return result;
	}
}

/*
 * Parses the wrapped text as a double and formats it for a locale given as a language tag, en-US
 * by default. It uses one of four styles, NUMBER, CURRENCY, PERCENT or INTEGER, matched ignoring
 * case.
 */
package be.velledex.actionbarcore.placeholders;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NumberFormatTag extends Effect {

	public NumberFormatTag() {
		super("numberformat");

		this.setEnabled(false);

	}

	@Override
	public List<String> apply(String text, Map<String, String> params, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		String type = "NUMBER";
		if (params.containsKey("type")) {
			type = params.get("type");
		}
		String localeTag = "en-US";
		if (params.containsKey("locale")) {
			localeTag = params.get("locale");
		}
		Locale locale = Locale.forLanguageTag(localeTag);

		double value = Double.parseDouble(text);

		// An unknown type keeps this number formatter for the default locale, not for the
		// requested one.
		NumberFormat formatter = NumberFormat.getNumberInstance();

		switch (type.toUpperCase()) {
		case "NUMBER":
			formatter = NumberFormat.getNumberInstance(locale);
			break;
		case "CURRENCY":
			formatter = NumberFormat.getCurrencyInstance(locale);
			// The currency follows the locale's country, so the tag must carry a region, as en-US
			// does.
			formatter.setCurrency(Currency.getInstance(locale));
			break;
		case "PERCENT":
			formatter = NumberFormat.getPercentInstance(locale);
			break;
		case "INTEGER":
			formatter = NumberFormat.getIntegerInstance(locale);
			break;

		}

		result.add(formatter.format(value));

		return result;
	}

}

/*
 * Formats a timestamp, taken from one of the from- attributes or else the current time, with the
 * inner text as a SimpleDateFormat pattern, giving a single frame.
 */
package be.velledex.actionbarcore.placeholders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.NumberUtil;

public class EpochConvertEffect extends Effect {
	public EpochConvertEffect() {
		super("epochconvert");
		super.setDescription("Epoch converter");
		super.setEnabled(false);
		super.setStateful(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();

		Date date = new Date(System.currentTimeMillis());

		// Later attributes overwrite earlier ones, so from-nanoseconds wins, then from-seconds; a
		// seconds value is multiplied by 1000 and a nanoseconds value divided by 1000000.
		if (attributes.containsKey("from-milliseconds")) {
			String value = attributes.get("from-milliseconds");
			if (NumberUtil.isNumeric(value)) {
				long milliseconds = Long.parseLong(value);
				date = new Date(milliseconds);
			}
		}
		if (attributes.containsKey("from-seconds")) {
			String value = attributes.get("from-seconds");
			if (NumberUtil.isNumeric(value)) {
				long milliseconds = Long.parseLong(value) * 1000L;
				date = new Date(milliseconds);
			}
		}
		if (attributes.containsKey("from-nanoseconds")) {
			String value = attributes.get("from-nanoseconds");
			if (NumberUtil.isNumeric(value)) {
				long milliseconds = Long.parseLong(value) / 1000000L;
				date = new Date(milliseconds);
			}
		}
		// No time zone is set, so the JVM's default zone applies; an invalid pattern makes the
		// constructor throw IllegalArgumentException.
		SimpleDateFormat sdf = new SimpleDateFormat(text);
		result.add(sdf.format(date));

		return result;
	}
}

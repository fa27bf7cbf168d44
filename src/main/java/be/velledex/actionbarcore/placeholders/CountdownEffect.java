/*
 * Shows the time left until a target moment as a single frame, formatting the remaining
 * milliseconds with the inner text as a SimpleDateFormat pattern, or giving a default message once
 * the target has passed.
 */
package be.velledex.actionbarcore.placeholders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import be.velledex.actionbarcore.util.NumberUtil;

public class CountdownEffect extends Effect {
	public CountdownEffect() {
		super("countdown");
		super.setDescription("Countdown to a specific date");
		super.setEnabled(false);
		super.setStateful(true);
	}

	/**
	 * Apply the effect
	 */
	@Override
	public List<String> apply(String text, Map<String, String> attributes, AnimationPart frame) {
		List<String> result = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat(text);
		// The time left is a duration, so it is formatted in UTC whatever the server's zone
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date from = new Date();
		String defaultMessage = "";
		// The three from- attributes are read in order and each valid one overwrites the last, so
		// nanoseconds wins over seconds and seconds over milliseconds; with none of them the
		// target is now.
		if (attributes.containsKey("from-milliseconds")) {
			String value = attributes.get("from-milliseconds");
			if (NumberUtil.isNumeric(value)) {
				long milliseconds = Long.parseLong(value);
				from = new Date(milliseconds);
			}
		}
		if (attributes.containsKey("from-seconds")) {
			String value = attributes.get("from-seconds");
			if (NumberUtil.isNumeric(value)) {
				long milliseconds = Long.parseLong(value) * 1000L;
				from = new Date(milliseconds);
			}
		}
		if (attributes.containsKey("from-nanoseconds")) {
			String value = attributes.get("from-nanoseconds");
			if (NumberUtil.isNumeric(value)) {
				// Nanoseconds are cut down to milliseconds, e.g. 5000000000 becomes 5000.
				long milliseconds = Long.parseLong(value) / 1000000L;
				from = new Date(milliseconds);
			}
		}
		if (attributes.containsKey("defaultmessage")) {
			defaultMessage = attributes.get("defaultmessage");
		}
		String dateText = "";
		Date now = new Date();
		if (from.before(now)) {
			dateText = defaultMessage;
		} else {
			// The gap is formatted as a moment after the epoch, so with pattern HH:mm:ss a gap of
			// 90061000 ms (one day, one hour, one minute, one second) shows 01:01:01 and the whole
			// day does not appear.
			Date difference = new Date(from.getTime() - now.getTime());
			long differenceMillis = difference.getTime();
			dateText = sdf.format(differenceMillis);
		}

		result.add(dateText);

		return result;
	}
}

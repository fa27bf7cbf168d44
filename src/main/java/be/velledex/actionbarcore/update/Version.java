package be.velledex.actionbarcore.update;

import java.util.ArrayList;
import java.util.List;

/**
 * A dotted version such as "2.1.0" or "2.1.0-beta". The numbers are compared part by part; a
 * missing part counts as 0, and so does an empty version.
 */
public class Version {
	private List<Long> parts = new ArrayList<Long>();
	private String suffix = "";

	/**
	 * Parse a version
	 * 
	 * @param version
	 *            Version text; null or "" parses as 0
	 */
	public Version(String version) {
		String numbers = version == null ? "" : version.trim();
		int suffixStart = 0;
		// The numbers run up to the first character that is neither a digit nor a dot:
		// "2.1.0-beta" gives numbers "2.1.0" and suffix "-beta".
		while (suffixStart < numbers.length()
				&& (Character.isDigit(numbers.charAt(suffixStart)) || numbers.charAt(suffixStart) == '.')) {
			suffixStart++;
		}
		this.suffix = numbers.substring(suffixStart);
		numbers = numbers.substring(0, suffixStart);
		// "" splits to one empty part, so an empty version becomes [0]. An empty part, as in
		// "2..1", also counts as 0. A part too long for a long throws NumberFormatException.
		for (String part : numbers.split("\\.")) {
			parts.add(part.isEmpty() ? 0L : Long.parseLong(part));
		}
	}

	/**
	 * Is this a beta release: the text after the numbers names "beta"
	 * 
	 * @return Beta version
	 */
	public boolean isBeta() {
		return suffix.toLowerCase().contains("beta");
	}

	/**
	 * Does some text follow the numbers, for example "-SNAPSHOT"
	 * 
	 * @return Suffixed version
	 */
	public boolean isSuffixed() {
		return !suffix.isEmpty();
	}

	/**
	 * Compare with another version
	 * 
	 * @param other
	 *            Other version
	 * @return The sign of other minus this: 1 when other is newer, 0 when equal, -1 when older
	 */
	public int compare(Version other) {
		int count = Math.max(parts.size(), other.parts.size());
		for (int i = 0; i < count; i++) {
			long mine = i < parts.size() ? parts.get(i) : 0L;
			long theirs = i < other.parts.size() ? other.parts.get(i) : 0L;
			if (mine != theirs) {
				// Only the numbers count, never the suffix: "2.1" and "2.1.0-beta" compare equal.
				return theirs > mine ? 1 : -1;
			}
		}
		return 0;
	}

	/**
	 * Same as {@link #compare(Version)}
	 * 
	 * @param other
	 *            Other version
	 * @return The sign of other minus this
	 */
	public int compareVersions(Version other) {
		return compare(other);
	}

	/**
	 * Is this version older than another
	 * 
	 * @param other
	 *            Other version
	 * @return This version is lower
	 */
	public boolean isOlderThan(Version other) {
		// A positive result means the other version is newer.
		return compare(other) > 0;
	}
}

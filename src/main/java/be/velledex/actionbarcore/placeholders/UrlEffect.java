/*
 * Treats the enclosed text as a URL and yields one frame holding the fetched content. The content
 * is kept in a static cache for the cache property in milliseconds, five minutes by default, and
 * fetched again when stale.
 */
package be.velledex.actionbarcore.placeholders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import be.velledex.actionbarcore.util.HttpUtil;
import be.velledex.actionbarcore.util.NumberUtil;

/**
 * Download the content of an URL
 */
public class UrlEffect extends Effect {

	/**
	 * Static, so all instances share it; it is keyed by the exact URL text, and entries are never
	 * removed.
	 */
	private static HashMap<String, CachedResult> cache = new HashMap<String, CachedResult>();

	public UrlEffect() {
		super("url");
		setEnabled(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<String>();

		String content = "";
		// 1000 × 60 × 5 = 300,000 ms; a cache=60000 property lowers this to one minute.
		long cacheTime = 1000l * 60l * 5l; // 5 minutes
		if (properties.containsKey("cache") && NumberUtil.isInteger(properties.get("cache"))) {
			cacheTime = Integer.parseInt(properties.get("cache"));
		}

		if (cache.containsKey(text)) {
			CachedResult cachedResult = cache.get(text);
			// When the entry is stale, a failed fetch keeps the old content and timestamp, so the
			// next call retries.
			if ((System.currentTimeMillis() - cachedResult.getTimestamp()) > cacheTime) {
				// Download
				try {
					content = HttpUtil.fetchText(text);
					cachedResult.setContent(content);
					cachedResult.setTimestamp(System.currentTimeMillis());
					cache.put(text, cachedResult);
				} catch (IOException ex) { // Keep showing the cached content
					content = cachedResult.getContent();
				}
			} else {
				content = cachedResult.getContent();
			}
		} else { // No cache
			// A failed first fetch yields an empty frame and stores nothing, so every later call
			// tries again.
			try {
				content = HttpUtil.fetchText(text);
				CachedResult cachedResult = new CachedResult();
				cachedResult.setContent(content);
				cachedResult.setTimestamp(System.currentTimeMillis());
				cache.put(text, cachedResult);
			} catch (IOException ex) { // Ignore
			}
		}
		result.add(content);

		return result;
	}

	/**
	 * Holds the fetched content and the time in milliseconds when it was fetched.
	 */
	class CachedResult {
		private long timestamp = 0;
		private String content = "";

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
	}

}

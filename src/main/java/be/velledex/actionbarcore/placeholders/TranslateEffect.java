/*
 * Translates the enclosed text between two languages through TranslationService and caches each
 * result per text and language pair. Any failure pauses all calls to the service for 12 hours and
 * shows the text untranslated in the meantime.
 */
package be.velledex.actionbarcore.placeholders;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import be.velledex.actionbarcore.util2.ConsoleLogger;
import be.velledex.actionbarcore.service.translation.TranslationService;

/**
 * Translate the given text
 */
public class TranslateEffect extends Effect {

	/**
	 * The key is text, source and target concatenated with no separator.
	 */
	private ConcurrentHashMap<String, String> translations = new ConcurrentHashMap<>();
	/**
	 * -1 means not paused; otherwise it holds the time, in milliseconds, of the last failure.
	 */
	private long blockedSince = -1;

	public TranslateEffect() {
		super("translate");
		setDescription("Translate the text inside");
		setEnabled(false);
		setUsesParentText(false);
	}

	@Override
	public List<String> apply(String text, Map<String, String> properties, AnimationPart origin) {
		List<String> result = new ArrayList<>();
		String translation = text;
		String fromLanguage = "";
		String toLanguage = "";
		if (properties.containsKey("from")) {
			fromLanguage = properties.get("from");
		}
		if (properties.containsKey("")) {
			toLanguage = properties.get("");
		}
		// Equal languages, compared without case, skip the service entirely.
		if (fromLanguage.equalsIgnoreCase(toLanguage)) {
			result.add(text);
			return result;
		}

		if (!translations.containsKey(text + fromLanguage + toLanguage)) {
			try {
				if (blockedSince != -1) {
					// 1000 * 60 * 60 * 12 = 43,200,000 ms. Within that window the text is returned
					// untranslated and nothing is cached; after it the pause is cleared and this
					// call tries again.
					if (blockedSince + 1000 * 60 * 60 * 12 >= System.currentTimeMillis()) {
						// 12 hours
						result.add(text);
						return result;
					} else {
						blockedSince = -1;
					}
				}

				translation = TranslationService.getInstance().translate(text, fromLanguage, toLanguage);
				translations.put(text + fromLanguage + toLanguage, translation);
			} catch (Exception ex) {
				ConsoleLogger.error(
						"ERROR: Google has blocked your IP due to too many translations. The plugin will stop translating for 12 hours to lift up the block. If this error occurs again, check if there are other services translating on this IP");
				translation = text;
				blockedSince = System.currentTimeMillis();
			}
		} else {
			translation = translations.get(text + fromLanguage + toLanguage);
		}
		result.add(translation);
		return result;
	}

}

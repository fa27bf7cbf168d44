package be.velledex.actionbarcore.service.translation;

import be.velledex.actionbarcore.http.HttpRequest;

import java.net.URLEncoder;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Translates text through a translation service
 */
public class TranslationService {
	/** Address of the translation service. */
	public static String serviceUrl = "https://translate.vendor.example/translate";

	private static TranslationService instance = null;

	public static TranslationService getInstance() {
		if (instance == null) {
			instance = new TranslationService();
		}
		return instance;
	}

	/**
	 * Translate a text: GET serviceUrl?sl=from&amp;tl=to&amp;q=text answers {"translation": "..."}
	 * 
	 * @param text
	 *            Text
	 * @param from
	 *            Source language, empty to detect it
	 * @param to
	 *            Target language
	 * @return Translation
	 * @throws Exception
	 *             The service could not be reached or answered badly
	 */
	public String translate(String text, String from, String to) throws Exception {
		// Each part is URL-encoded, so "a&b" is sent as a%26b and cannot break the query. An empty
		// source language becomes auto.
		String url = serviceUrl + "?sl=" + URLEncoder.encode(from.isEmpty() ? "auto" : from, "UTF-8") + "&tl="
				+ URLEncoder.encode(to, "UTF-8") + "&q=" + URLEncoder.encode(text, "UTF-8");
		JSONObject json = (JSONObject) new JSONParser().parse(new HttpRequest(url).execute().getBody());
		Object translation = json.get("translation");
		if (translation == null) {
			throw new IllegalStateException("No translation in the answer");
		}
		// A translation that is not a JSON string throws ClassCastException here.
		return (String) translation;
	}
}

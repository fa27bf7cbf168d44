// Stand-in: translation service; its "translation" is the text tagged with the target language.
package stubs.services;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

import org.json.simple.JSONObject;

/**
 * GET /translate?sl=from&amp;tl=to&amp;q=text answers {"translation":"[to] text"}.
 */
public class TranslationServer extends StandInServer {

	@Override
	@SuppressWarnings("unchecked")
	protected void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		// This stub never reads sl and returns tagged text, while a real translation service
		// translates from the source language.
		if (!query.containsKey("q") || !query.containsKey("tl")) {
			send(exchange, 400, "application/json", "{\"error\":\"q and tl are required\"}");
			return;
		}
		JSONObject answer = new JSONObject();
		answer.put("translation", "[" + query.get("tl") + "] " + query.get("q"));
		send(exchange, 200, "application/json", answer.toJSONString());
	}

	/**
	 * Usage: TranslationServer [port]
	 */
	public static void main(String[] args) throws IOException {
		run(new TranslationServer(), "Translation", args.length > 0 ? args[0] : null);
	}
}

// Stand-in: paste service for the debug report (stores posted text, serves it back).
package stubs.services;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST / with a form (poster, syntax, content) or plain text: answers 201, Location: /p/&lt;id&gt;/ and the
 * location without the leading slash as body. GET /p/&lt;id&gt;/ serves the text back.
 */
public class PasteServer extends StandInServer {
	private final Map<String, String> pastes = new ConcurrentHashMap<String, String>();

	@Override
	protected void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equalsIgnoreCase("POST")) {
			String body = new String(readBody(exchange), StandardCharsets.UTF_8);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				Map<String, String> form = parseForm(body);
				if (form.containsKey("content")) {
					body = form.get("content");
				}
			}
			String location;
			synchronized (pastes) {
				location = "p/" + (pastes.size() + 1) + "/";
				pastes.put(location, body);
			}
			exchange.getResponseHeaders().set("Location", "/" + location);
			send(exchange, 201, "text/plain", location);
		} else if (pastes.containsKey(path.substring(1))) {
			send(exchange, 200, "text/plain", pastes.get(path.substring(1)));
		} else {
			send(exchange, 404, "text/plain", "Not found");
		}
	}

	/**
	 * Usage: PasteServer [port]
	 */
	public static void main(String[] args) throws IOException {
		run(new PasteServer(), "Paste", args.length > 0 ? args[0] : null);
	}
}

// Stand-in: base of the small HTTP servers that replace outside services in tests and runs.
package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JDK HTTP server on 127.0.0.1 that passes every request to {@link #handle(HttpExchange)}.
 */
public abstract class StandInServer {
	private HttpServer server = null;

	/**
	 * Start listening
	 * 
	 * @param port
	 *            Port, 0 for a free one
	 * @return The port in use
	 * @throws IOException
	 *             Port not available
	 */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception ex) {
				send(exchange, 500, "text/plain", String.valueOf(ex));
			} finally {
				exchange.close();
			}
		});
		server.start();
		return getPort();
	}

	/**
	 * Stop listening
	 */
	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Base address, e.g. http://127.0.0.1:8080
	 * 
	 * @return Address without a trailing slash
	 */
	public String getAddress() {
		return "http://127.0.0.1:" + getPort();
	}

	/**
	 * Answer one request
	 * 
	 * @param exchange
	 *            Request and response
	 * @throws IOException
	 *             Unable to answer
	 */
	protected abstract void handle(HttpExchange exchange) throws IOException;

	/**
	 * Send a whole response
	 */
	protected static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	protected static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Read the request body
	 */
	protected static byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return bytes.toByteArray();
	}

	/**
	 * Decode name=value pairs of a query string or form body
	 */
	protected static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		if (form == null || form.isEmpty()) {
			return values;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return values;
	}

	/**
	 * Start a server from a main method and keep it running
	 */
	protected static void run(StandInServer server, String name, String portArg) throws IOException {
		server.start(portArg == null ? 0 : Integer.parseInt(portArg));
		System.out.println(name + " stand-in listening on " + server.getAddress() + "/");
	}
}

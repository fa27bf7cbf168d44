package be.velledex.actionbarcore.util;

import be.velledex.actionbarcore.util2.ConsoleLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts text to the paste service
 */
public class HttpPoster {
	/**
	 * Address of the paste service; the system property "actionbar.paste.url" overrides it.
	 */
	public static String pasteUrl = System.getProperty("actionbar.paste.url", "http://paste.ubuntu.com/");

	/**
	 * Post a text as a new paste
	 * 
	 * @param text
	 *            Text of the paste
	 * @param poster
	 *            Name shown as the paste's author
	 * @return Location of the paste relative to the service's address, e.g. "p/1/"; empty when
	 *         posting fails
	 */
	public static String postForLocation(String text, String poster) {
		try {
			String form = "poster=" + URLEncoder.encode(poster, "UTF-8") + "&syntax=text&content="
					+ URLEncoder.encode(text, "UTF-8");
			// pasteUrl is read at each call, so a change to it applies from the next post on.
			HttpURLConnection connection = (HttpURLConnection) new URL(pasteUrl).openConnection();
			connection.setRequestMethod("POST");
			// Redirects are not followed, so the Location header comes from the service's own
			// answer.
			connection.setInstanceFollowRedirects(false);
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(form.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			String location = connection.getHeaderField("Location");
			connection.disconnect();
			// Any status below 400 with a Location header counts as success. An answer without
			// that header fails, even at 200.
			if (status >= 400 || location == null) {
				ConsoleLogger.warning("The paste service answered " + status + " without a location");
				return "";
			}
			// The location may be absolute or relative to the service
			if (location.startsWith(pasteUrl)) {
				location = location.substring(pasteUrl.length());
			}
			return location.startsWith("/") ? location.substring(1) : location;
		} catch (IOException ex) {
			ConsoleLogger.warning(ex);
			return "";
		}
	}
}

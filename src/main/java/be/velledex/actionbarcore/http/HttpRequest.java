package be.velledex.actionbarcore.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request whose answer is read as text
 */
public class HttpRequest {
	/** Connect and read timeout in milliseconds. */
	private static final int TIMEOUT = 10000;

	private String url = "";
	private String body = "";

	/**
	 * Create a request
	 * 
	 * @param url
	 *            Address
	 */
	public HttpRequest(String url) {
		this.url = url;
	}

	/**
	 * Send the request and read the answer
	 * 
	 * @return This request, holding the answer's body
	 * @throws IOException
	 *             No connection, or the server answered with an error status
	 */
	public HttpRequest execute() throws IOException {
		// Each call opens its own connection. A successful call overwrites the previous body.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			int status = connection.getResponseCode();
			// Checked before getInputStream, which throws its own IOException for error statuses.
			// This message names the status and the URL.
			if (status >= 400) {
				throw new IOException("Server answered " + status + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, read);
				}
				// Decoded as UTF-8 whatever charset the server declares.
				body = new String(bytes.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
		return this;
	}

	/**
	 * Get the body of the answer
	 * 
	 * @return Body text, empty before {@link #execute()}
	 */
	public String getBody() {
		return body;
	}
}

package be.velledex.actionbarcore.util;

import be.velledex.actionbarcore.http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * HTTP helpers
 */
public class HttpUtil {
	/** Connect and read timeout in milliseconds. */
	private static final int TIMEOUT = 10000;

	/**
	 * Download a text
	 * 
	 * @param url
	 *            Address
	 * @return The answer's body
	 * @throws IOException
	 *             No connection or an error status
	 */
	public static String fetchText(String url) throws IOException {
		// Status and body handling are left to HttpRequest; only its body is passed on.
		return new HttpRequest(url).execute().getBody();
	}

	/**
	 * Download a file, replacing what is at the destination
	 * 
	 * @param url
	 *            Address
	 * @param path
	 *            Destination path
	 * @throws IOException
	 *             No connection, an error status (HTTP), or the file cannot be written
	 */
	public static void downloadFile(String url, String path) throws IOException {
		// Only the timeouts are set; no request headers are added.
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		File destination = new File(path);
		// A bare file name has no parent, so no folder is made and the file lands in the working
		// folder.
		if (destination.getParentFile() != null) {
			destination.getParentFile().mkdirs();
		}
		// Opening the stream sends the request. Over HTTP an error status throws here, before the
		// destination is written.
		InputStream in = connection.getInputStream();
		try {
			Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			in.close();
		}
	}

	/**
	 * Get the class that handles http addresses; another class than the Java platform's means the
	 * connections are intercepted. Nothing is connected.
	 * 
	 * @return Class name of the connection an http address opens
	 * @throws IOException
	 *             No handler for http
	 */
	public static String getUrlHandlerName() throws IOException {
		// openConnection creates a connection object without connecting, so the loopback address
		// is never contacted.
		return new URL("http://127.0.0.1/").openConnection().getClass().getName();
	}
}

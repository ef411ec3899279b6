/*
 * Thin wrapper that opens a connection for a URL and forwards stream, status code and status
 * message queries to it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET connection to a URL (MIDP HttpConnection) over java.net.HttpURLConnection.
 */
public final class NetConnection {
	private final HttpURLConnection connection;

	public NetConnection(String url) throws IOException {
		// openConnection does not contact the server yet; a malformed URL throws
		// MalformedURLException, which is an IOException.
		connection = (HttpURLConnection) new URL(url).openConnection();
	}

	public final InputStream openInputStream() throws IOException {
		return connection.getInputStream();
	}

	public final int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	public final String getResponseMessage() throws IOException {
		return connection.getResponseMessage();
	}
}

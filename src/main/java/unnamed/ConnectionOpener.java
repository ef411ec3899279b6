package unnamed;

import java.io.IOException;

/**
 * Opens connections by URL (MIDP Connector).
 */
public final class ConnectionOpener {
	public static NetConnection open(String url) throws IOException {
		return new NetConnection(url);
	}
}

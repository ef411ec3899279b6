/*
 * Fetches an id string (midn) from the MIDN_URL property, then uses it with the gameid property to
 * query or submit scores at LEADERBOARD_URL over NetConnection. fetchMidn should run first,
 * because fetchLeaderboard and submitScore put the static midn into their query strings as it
 * stands. fetchLeaderboard splits the '#'-separated reply into entries and then into the
 * preallocated scores array, while submitScore turns its reply into a message for the player.
 * After opening, each of the three network methods checks StateCommonData.connectionCancelled and,
 * when it is set, drops the connection without reading.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import main.BenTenMIDlet;

/**
 * Talks to the leaderboard server over NetConnection. Results reach the screen through the static
 * resultMessage: "YES" or "NO" after a fetch, otherwise a message for the player.
 */
public final class LeaderboardClient {
	/**
	 * Progress text: it is set at each step, each byte read is appended while a reply is read, and
	 * it takes the exception message when submitScore cannot open its connection.
	 */
	public String statusMessage;
	public static String resultMessage = "";
	public String action;
	public int entryCount;
	public String[] entries;
	/**
	 * Shared by all instances: fetchMidn sets it, and both request URLs carry it as the midn
	 * parameter.
	 */
	public static String midn;
	public InputStream responseStream;
	public NetConnection midnConnection;
	public NetConnection submitConnection;
	public NetConnection fetchConnection;
	public String parseStatus;
	/**
	 * Preallocated so fetchLeaderboard can overwrite names and points in place; slots past
	 * entryCount keep values from older fetches, which drawScreen hides by checking row <
	 * entryCount.
	 */
	public ScoreEntry[] scores;

	public LeaderboardClient(final StateCommonData commonData) {
		this.action = null;
		this.entries = null;
		this.responseStream = null;
		this.midnConnection = null;
		this.submitConnection = null;
		this.fetchConnection = null;
		this.parseStatus = null;
		// The constructor does not use commonData; beyond nulling references, it only fills scores
		// with one ScoreEntry per maxEntries slot.
		this.scores = new ScoreEntry[LeaderboardScreen.maxEntries];
		for (byte b = 0; b < LeaderboardScreen.maxEntries; ++b) {
			this.scores[b] = new ScoreEntry();
		}
	}

	// Splits the '#'-separated response into entries; an empty response gives "NO".
	private String parseEntries(String s) {
		this.parseStatus = null;
		this.entries = null;
		// Text before the first '#' is skipped: for "X#a,5#b,3#" n starts at 2, entries become
		// "a,5" and "b,3", and entryCount is 2. A non-empty reply with no '#' starts at n 0, adds
		// no entries, and still returns YES.
		int n = s.indexOf("#") + 1;
		final int length = s.length();
		this.entryCount = 0;
		String status;
		if (length > 0) {
			// Ten slots, matching maxEntries; fetchLeaderboard stops copying rows at the first
			// null slot.
			this.entries = new String[10];
			int entryIndex = 0;
			try {
				while (entryIndex < length && s.indexOf('#', n) != -1) {
					final int index = s.indexOf('#', n);
					this.entries[entryIndex] = s.substring(n, index).trim();
					s = s + this.entries[entryIndex];
					n = index + 1;
					++this.entryCount;
					++entryIndex;
				}
			} catch (Exception ex) {
				this.entries[entryIndex] = s.substring(n).trim();
			}
			status = "YES";
		} else {
			status = "NO";
		}
		return status;
	}

	public final void fetchMidn() {
		String midnUrl = BenTenMIDlet.app.getProperty("MIDN_URL");
		try {
			if (!midnUrl.startsWith("http://") && !midnUrl.startsWith("https://")) {
				midnUrl = "http://" + midnUrl;
			}
			// If opening throws, only resultMessage changes, and the method returns before
			// anything is read.
			this.midnConnection = ConnectionOpener.open(midnUrl);
			this.statusMessage = "conn created";
		} catch (Exception ex) {
			LeaderboardClient.resultMessage = "Connection Error.";
			return;
		}
		try {
			// While connectionCancelled is set the connection is dropped, so nothing is read and midn keeps its old
			// value.
			if (StateCommonData.connectionCancelled) {
				System.out.println("StateCommonData.backConnectionconnForMobile" + StateCommonData.connectionCancelled);
				if (this.midnConnection != null) {
					this.midnConnection = null;
				}
			}
			if (this.midnConnection != null) {
				this.responseStream = this.midnConnection.openInputStream();
				final byte[] array = new byte[128];
				// Bytes are read one at a time into a 128-byte buffer; n counts them, so the
				// string built below covers exactly the bytes read.
				byte read = (byte) this.responseStream.read();
				array[0] = read;
				int n = 0;
				while (read != -1) {
					array[n] = read;
					read = (byte) this.responseStream.read();
					this.statusMessage += read;
					++n;
				}
				this.responseStream.close();
				String reply = new String(array, 0, n);
				if (reply.length() > 0) {
					// midn is everything after the first space, trimmed: "ID 4711" gives "4711".
					// With no space, indexOf returns -1, so the whole reply is used.
					LeaderboardClient.midn = reply.substring(reply.indexOf(' ') + 1, reply.length()).trim();
					return;
				}
				// An empty reply stores the empty string rather than leaving the old midn.
				LeaderboardClient.midn = "";
			}
		} catch (IOException ex2) {
			LeaderboardClient.resultMessage = "Connection Error.";
			return;
		} catch (Exception ex3) {
			LeaderboardClient.resultMessage = "Connection Error.";
			return;
		}
	}

	public final void fetchLeaderboard() {
		// action becomes the ac query value: with midn "4711" and gameid "g1", the request is
		// LEADERBOARD_URL?ac=ScoreBoard&midn=4711&gameid=g1.
		this.action = "ScoreBoard";
		this.statusMessage = "getting midn n gameid";
		final String gameId = BenTenMIDlet.app.getProperty("gameid");
		this.statusMessage = "midn n gameid set";
		final String leaderboardUrl = BenTenMIDlet.app.getProperty("LEADERBOARD_URL");
		final String requestUrl = leaderboardUrl + "?ac=" + this.action + "&midn=" + LeaderboardClient.midn + "&gameid=" + gameId;
		String url;
		try {
			url = requestUrl;
			if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
				url = "http://" + requestUrl;
			}
			this.fetchConnection = ConnectionOpener.open(url);
			this.statusMessage = "conn created";
		} catch (Exception ex) {
			LeaderboardClient.resultMessage = "Connection Error.";
			return;
		}
		try {
			if (StateCommonData.connectionCancelled) {
				System.out.println("StateCommonData.backConnection connForFetch" + StateCommonData.connectionCancelled);
				if (this.fetchConnection != null) {
					this.fetchConnection = null;
				}
			}
			if (this.fetchConnection != null) {
				// The response code goes into shared state but does not gate reading here, unlike
				// submitScore, which reads only on 200.
				StateCommonData.responseCode = this.fetchConnection.getResponseCode();
				System.out.println(" StateCommonData.connectionStatus" + StateCommonData.responseCode);
				System.out.println("url..." + url);
				this.responseStream = this.fetchConnection.openInputStream();
				final byte[] array = new byte[256];
				byte read = (byte) this.responseStream.read();
				array[0] = read;
				int n = 0;
				while (read != -1) {
					array[n] = read;
					read = (byte) this.responseStream.read();
					this.statusMessage += read;
					++n;
				}
				this.responseStream.close();
				final String body = new String(array, 0, n);
				LeaderboardClient.resultMessage = "";
				try {
					LeaderboardClient.resultMessage = this.parseEntries(body);
				} catch (Exception ex2) {
					LeaderboardClient.resultMessage = "Connection Error.";
				} finally {
					// parseStatus copies the final resultMessage, so the row conversion below runs
					// only after a YES parse.
					this.parseStatus = LeaderboardClient.resultMessage;
				}
			}
		} catch (IOException ex3) {
			LeaderboardClient.resultMessage = "Connection Error.";
		} catch (Exception ex4) {
			LeaderboardClient.resultMessage = "Connection Error.";
		}
		if (this.entries != null && this.parseStatus.equals("YES")) {
			int entryCount = this.entries.length;
			if (entryCount >= LeaderboardScreen.maxEntries) {
				entryCount = LeaderboardScreen.maxEntries;
			}
			for (int i = 0; i < entryCount; ++i) {
				final String row = this.entries[i];
				// Copying stops at the first null entry, so only rows the parse produced are
				// written.
				if (row == null) {
					return;
				}
				// A row such as "alice,50" splits at the first comma: playerName "alice", and
				// points 50 parsed from the text after the name's length plus one.
				this.scores[i].playerName = row.substring(0, row.indexOf(",")).trim();
				this.scores[i].points = Integer.parseInt(row.substring(this.scores[i].playerName.length() + 1, row.length()).trim());
			}
		}
	}

	public final void submitScore(final String nameText, final String scoreText) {
		this.action = "SubmitScore";
		final String gameId = BenTenMIDlet.app.getProperty("gameid");
		final String leaderboardUrl = BenTenMIDlet.app.getProperty("LEADERBOARD_URL");
		// The name and score are appended as given, e.g. ...&gameid=g1&name=BEN&score=120.
		final String requestUrl = leaderboardUrl + "?ac=" + this.action + "&midn=" + LeaderboardClient.midn + "&gameid=" + gameId + "&name=" + nameText + "&score=" + scoreText;
		try {
			String url = requestUrl;
			if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")) {
				url = "http://" + requestUrl;
			}
			this.submitConnection = ConnectionOpener.open(url);
			System.out.println("httpConnect done " + this.submitConnection);
		} catch (Exception ex) {
			// Only statusMessage records this failure; resultMessage is left as it was.
			this.statusMessage = ex.getMessage();
			System.out.println(ex);
			ex.printStackTrace();
			return;
		}
		try {
			if (StateCommonData.connectionCancelled) {
				System.out.println("StateCommonData.backConnection connForSubmit" + StateCommonData.connectionCancelled);
				if (this.submitConnection != null) {
					this.submitConnection = null;
				}
			}
			if (this.submitConnection != null) {
				System.out.println("conn.getResponseCode() " + this.submitConnection.getResponseMessage());
				if (this.submitConnection.getResponseCode() == 200) {
					this.responseStream = this.submitConnection.openInputStream();
					final byte[] array = new byte[128];
					int n = 0;
					// Unlike the fetches, this loop reads in blocks until 128 bytes are held or
					// read returns -1.
					while (n < 128) {
						final int read = this.responseStream.read(array, n, 128 - n);
						if (read < 0) {
							break;
						}
						n += read;
					}
					this.responseStream.close();
					// Any "NO" in the reply means the score did not place; every other reply,
					// including an empty one, counts as top 10.
					final int index = new String(array, 0, n).indexOf("NO");
					if (index == -1) {
						LeaderboardClient.resultMessage = "You are among the top 10 Scoreres.";
					} else {
						LeaderboardClient.resultMessage = "You are not among the top 10 Scoreres.";
					}
				} else {
					this.statusMessage = "Response Not ok";
					LeaderboardClient.resultMessage = "Connection failed, Please try again later.";
				}
			}
		} catch (IOException ex4) {
			LeaderboardClient.resultMessage = "Connection failed. Please try again later.";
		} finally {
			// The finally block runs on every path after the connection opened: it closes the
			// stream and drops the connection reference, so the next call starts fresh.
			try {
				if (this.responseStream != null) {
					this.responseStream.close();
					this.responseStream = null;
				}
			} catch (IOException ex2) {
				this.statusMessage = ex2.getMessage();
			}
			if (this.submitConnection != null) {
				this.submitConnection = null;
			}
		}
	}
}

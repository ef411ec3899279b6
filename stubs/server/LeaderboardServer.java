package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's outside leaderboard server, on this machine's loopback address. It keeps
 * the submitted scores in memory. GET /midn answers "OK <id>" with a new id each time. GET
 * /leaderboard?ac=ScoreBoard answers "OK#name,points#..." with the ten best scores, highest first;
 * ac=SubmitScore&name=..&score=.. keeps the score and answers "YES" if it is among the ten best,
 * else "NO".
 */
public final class LeaderboardServer {
	private final HttpServer http;
	private final List<String[]> scores = new ArrayList<>();
	private int lastId;

	private LeaderboardServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/midn", exchange -> answer(exchange, "OK " + nextId()));
		http.createContext("/leaderboard", exchange -> answer(exchange, leaderboard(query(exchange))));
		http.start();
	}

	public static LeaderboardServer start(int port) throws IOException {
		return new LeaderboardServer(port);
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized int nextId() {
		return ++lastId;
	}

	private synchronized String leaderboard(Map<String, String> query) {
		if ("SubmitScore".equals(query.get("ac"))) {
			String[] entry = {query.get("name"), query.get("score")};
			scores.add(entry);
			scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
			return scores.indexOf(entry) < 10 ? "YES" : "NO";
		}
		StringBuilder table = new StringBuilder("OK#");
		for (int i = 0; i < scores.size() && i < 10; i++) {
			table.append(scores.get(i)[0]).append(',').append(scores.get(i)[1]).append('#');
		}
		return table.toString();
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		return query;
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes("US-ASCII");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}

// Stand-in for the game's redeem-code server (reward.ExchangeUrls): a plain HTTP server on 127.0.0.1.
package example.exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * GET /nexchg?...&cd=CODE answers the code's reward list ("[{1001:100},{1002:3}]"), -1 for a
 * request without an 8-letter code, -2 for an unknown code, -3 for a used one, -4 for an expired
 * one. GET /nhasUse?...&cd=CODE is the game's report that it granted the rewards: the code is used
 * from then on.
 */
public class RedeemServer {
	private final HttpServer server;
	private final Map<String, String> rewards = new HashMap<String, String>();
	private final Map<String, Long> expiries = new HashMap<String, Long>();
	private final Map<String, Boolean> used = new HashMap<String, Boolean>();

	/** Port 0 takes a free port. */
	public RedeemServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/nexchg", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, exchange(codeOf(exchange)));
			}
		});
		server.createContext("/nhasUse", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, markUsed(codeOf(exchange)));
			}
		});
		server.start();
	}

	/** The value for the game's "exchange.base" setting. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized void addCode(String code, String rewardList, long expiresAtMillis) {
		rewards.put(code, rewardList);
		expiries.put(code, expiresAtMillis);
		used.put(code, false);
	}

	public synchronized boolean isUsed(String code) {
		return Boolean.TRUE.equals(used.get(code));
	}

	public void stop() {
		server.stop(0);
	}

	synchronized String exchange(String code) {
		if (code == null || !code.matches("[a-zA-Z0-9]{8}")) {
			return "-1";
		}
		if (!rewards.containsKey(code)) {
			return "-2";
		}
		if (used.get(code)) {
			return "-3";
		}
		if (System.currentTimeMillis() > expiries.get(code)) {
			return "-4";
		}
		return rewards.get(code);
	}

	synchronized String markUsed(String code) {
		if (!rewards.containsKey(code)) {
			return "-2";
		}
		used.put(code, true);
		return "0";
	}

	static String codeOf(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0 && pair.substring(0, equals).equals("cd")) {
				return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
			}
		}
		return null;
	}

	static void reply(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game portal's server, which cannot be had here. It serves the sections of its
 * data file (news, leaderboard, games: one record a line; billing: the billing config XML) at
 * /portal/NAME, and records the registrations that /portal/register gets. Start it with
 * `java stubs/portal/portal/Portal.java [port] [data file]`; the app finds it at the Portal-URL of
 * its properties (port 8087).
 */
public final class Portal {

	public static final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;

	private Portal() {
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8087,
				Path.of(args.length > 1 ? args[1] : "stubs/portal/portal.txt"));
	}

	public static synchronized void start(int port, Path dataFile) throws IOException {
		if (server != null) {
			return;
		}
		Map<String, String> sections = new HashMap<>();
		String section = null;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.startsWith("[")) {
				section = line.substring(1, line.indexOf(']'));
				sections.put(section, "");
			} else if (section != null && !line.isBlank()) {
				sections.put(section, sections.get(section) + line + "\n");
			}
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/portal/", exchange -> answer(exchange, sections));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange exchange, Map<String, String> sections) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/portal/".length());
		String body = name.equals("register") ? register(exchange.getRequestURI().getRawQuery()) : sections.get(name);
		byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Records a registration that has a mail, a password and a nick. */
	private static String register(String query) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		for (String field : new String[] { "mail", "pass", "nick" }) {
			if (fields.getOrDefault(field, "").isEmpty()) {
				return "ERROR|The " + field + " is missing.";
			}
		}
		registrations.add(query);
		System.out.println("portal: registered " + fields.get("nick"));
		return "OK|Welcome, " + fields.get("nick") + "! Your profile is saved.";
	}
}

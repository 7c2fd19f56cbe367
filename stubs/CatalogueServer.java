/*
 * Serves tab-separated catalogue rows over local HTTP as JSON: handle routes each path to kinds,
 * which lists rows of one type under a parent, or page, which returns ten movies a page filtered
 * by parent kid or a case-insensitive name match; unknown paths get 404 with an empty object.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the catalogue server: stubs/catalogue.tsv as JSON on 127.0.0.1. kinds?parent=P, areas, languages;
 * movies?kid=K&page=P and search?q=W, 10 a page. Alone: java stubs/CatalogueServer.java [port]
 */
public final class CatalogueServer {
	List<String[]> rows;

	public static HttpServer start(int port, Path data) throws IOException {
		CatalogueServer catalogue = new CatalogueServer();
		catalogue.rows = Files.readAllLines(data, StandardCharsets.UTF_8).stream().map(line -> line.split("\t")).toList();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", catalogue::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, Path.of("stubs", "catalogue.tsv"));
	}

	void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery(), path = exchange.getRequestURI().getPath();
		String body = path.equals("/kinds") ? kinds("kind", param(query, "parent"))
				: path.equals("/areas") || path.equals("/languages") ? kinds(path.substring(1, path.length() - 1), "")
				: path.equals("/movies") ? page(param(query, "kid"), null, Integer.parseInt(param(query, "page")))
				: path.equals("/search") ? page(null, param(query, "q").toLowerCase(), 1) : null;
		byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	static String param(String query, String name) {
		Matcher matcher = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query == null ? "" : query);
		return matcher.find() ? URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8) : "";
	}

	/** The rows of type under parent. */
	String kinds(String type, String parent) {
		StringJoiner array = new StringJoiner(",", "[", "]");
		for (String[] row : rows)
			if (row[0].equals(type) && row[2].equals(parent))
				array.add("{\"kid\":" + row[1] + ",\"name\":" + quote(row[3]) + "}");
		return array.toString();
	}

	/** Page page of the movies of area kid, or of those whose name holds word. */
	String page(String kid, String word, int page) {
		List<String[]> movies = rows.stream().filter(row -> row[0].equals("movie")
				&& (kid != null ? row[2].equals(kid) : row[3].toLowerCase().contains(word))).toList();
		StringJoiner array = new StringJoiner(",", "[", "]");
		for (String[] row : movies.subList(Math.min(movies.size(), page * 10 - 10), Math.min(movies.size(), page * 10)))
			array.add("{\"id\":" + row[1] + ",\"name\":" + quote(row[3]) + ",\"desc\":" + quote(row[4]) + "}");
		return "{\"page\":" + page + ",\"pages\":" + Math.max(1, (movies.size() + 9) / 10) + ",\"movies\":" + array + "}";
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}

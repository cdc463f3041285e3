/*
 * A small working replacement of the school's server, which is not to be had here. It runs on
 * loopback on the JDK's HTTP server and answers the two calls that the app makes:
 *   POST /complaints      stores a complaint (user_id, type, detail, message_type, message_id);
 *                         one without a reason (type) is refused with a code and a message.
 *   GET  /chats/recent    the chats that it holds for user_id as receiver, loaded from a data
 *                         file of tab-separated lines: id, sender, receiver, time, text.
 * Answers are JSON: {"code": 0, "data": [...]} or {"code": 1, "message": "..."}.
 * Run: java -cp target/classes server.SchoolServer PORT stubs/server/chats.tsv
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolServer {
	private final HttpServer server_;
	private final List<String[]> chats_ = new ArrayList<>();
	private final List<Map<String, String>> complaints_ = new ArrayList<>();

	public SchoolServer(int port, String chatsFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(chatsFile), StandardCharsets.UTF_8)) {
			if (!line.isEmpty()) chats_.add(line.split("\t", 5));
		}
		server_ = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server_.createContext("/complaints", exchange -> {
			Map<String, String> complaint = parse(new String(
					exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (complaint.getOrDefault("type", "").isEmpty()) {
				answer(exchange, "{\"code\": 1, \"message\": \"A complaint needs a reason.\"}");
				return;
			}
			synchronized (complaints_) {
				complaints_.add(complaint);
			}
			answer(exchange, "{\"code\": 0}");
		});
		server_.createContext("/chats/recent", exchange -> {
			String receiver = parse(exchange.getRequestURI().getRawQuery()).get("user_id");
			StringBuilder data = new StringBuilder();
			for (String[] chat : chats_) {
				if (!chat[2].equals(receiver)) continue;
				data.append(data.length() == 0 ? "" : ", ").append("{\"id\": ").append(chat[0])
						.append(", \"sender\": ").append(chat[1]).append(", \"receiver\": ").append(chat[2])
						.append(", \"time\": ").append(chat[3]).append(", \"text\": \"")
						.append(chat[4].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
			}
			answer(exchange, "{\"code\": 0, \"data\": [" + data + "]}");
		});
		server_.start();
	}

	public int port() {
		return server_.getAddress().getPort();
	}

	/** The complaints accepted so far, each as its form fields. */
	public List<Map<String, String>> complaints() {
		synchronized (complaints_) {
			return new ArrayList<>(complaints_);
		}
	}

	public void stop() {
		server_.stop(0);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2) {
				fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
						URLDecoder.decode(field[1], StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		SchoolServer server = new SchoolServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("School server on http://127.0.0.1:" + server.port() + "/");
	}
}

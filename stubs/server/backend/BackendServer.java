/*
 * Stand-in for the app's backend server (mobile.example, api.example), which can't be had here.
 * It serves the API under /wep/index.php/api/v1/ on loopback, answering from its own state and
 * from a JSON data file of conversation history: {"app key": {"conversation": [records]}}.
 * Start it with: java stubs/server/backend/BackendServer.java PORT stubs/server/history.json
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	private static final String API = "/wep/index.php/api/v1/";

	private final HttpServer server;
	private final String history;
	private final Map<String, String> codes = new ConcurrentHashMap<>(); // account -> code sent
	private final Map<String, String> accounts = new ConcurrentHashMap<>(); // user id -> account
	private final Random random = new Random();

	public BackendServer(int port, String historyFile) throws IOException {
		history = new String(Files.readAllBytes(Paths.get(historyFile)), UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(API, this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		BackendServer backend = new BackendServer(Integer.parseInt(args[0]), args[1]);
		System.out.println("backend stand-in on http://localhost:" + backend.port());
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The code sent to this account, as the real server would send it by e-mail or SMS. */
	public String codeFor(String account) {
		return codes.get(account);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		String answer;
		switch (exchange.getRequestURI().getPath().substring(API.length())) {
		case "register":
			answer = register(form);
			break;
		case "confirm/registration":
			answer = confirm(accounts.get(form.getOrDefault("user_id", "")), form.get("code"),
					"{\"confirmation_message\":\"注册成功，请登录。\"}");
			break;
		case "confirm/forgot_password":
			answer = confirm(form.get("account"), form.get("code"), "{}");
			break;
		case "conversation/history":
			answer = history(form);
			break;
		default:
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private String register(Map<String, String> form) {
		String account = form.get("account");
		if (account == null || form.get("password") == null || form.get("name") == null) {
			return answer(false, "帐户、密码和姓名都必须填写", "null");
		}
		if (codes.containsKey(account)) {
			return answer(false, "该帐户已注册", "null");
		}
		String userId = String.valueOf(accounts.size() + 1);
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(account, code);
		accounts.put(userId, account);
		// Only printed to the console here, not sent to the account.
		System.out.println("code for " + account + " by " + form.get("type") + ": " + code);
		return answer(true, "OK", "{\"registration_user_id\":" + quote(userId)
				+ ",\"registration_message\":" + quote("验证码已发送至 " + account + "。") + "}");
	}

	private String confirm(String account, String code, String data) {
		String sent = account == null ? null : codes.get(account);
		if (sent == null || !sent.equals(code)) {
			return answer(false, "验证码错误", "null");
		}
		return answer(true, "OK", data);
	}

	private String history(Map<String, String> form) {
		String conversations = member(history, form.get("app_key"));
		if (conversations == null) {
			return answer(false, "无效的app key", "null");
		}
		String records = member(conversations, form.get("conversation"));
		return answer(true, "OK", records == null ? "[]" : records);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				pairs.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
		return pairs;
	}

	private static String answer(boolean status, String message, String data) {
		return "{\"meta\":{\"status\":" + status + ",\"message\":" + quote(message) + "},\"data\":" + data + "}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The raw text of the member named key in a JSON object's text, or null when it has none. */
	private static String member(String object, String key) {
		int depth = 0;
		for (int i = 0; key != null && i < object.length(); i++) {
			char c = object.charAt(i);
			if (c == '"') {
				int end = endOfString(object, i);
				int colon = skipSpace(object, end);
				if (depth == 1 && object.substring(i + 1, end - 1).equals(key) && object.charAt(colon) == ':') {
					int start = skipSpace(object, colon + 1);
					return object.substring(start, endOfValue(object, start)).trim();
				}
				i = end - 1;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				depth--;
			}
		}
		return null;
	}

	/** The index after the closing quote of the string that opens at i. */
	private static int endOfString(String text, int i) {
		for (i++; text.charAt(i) != '"'; i++) {
			if (text.charAt(i) == '\\') {
				i++;
			}
		}
		return i + 1;
	}

	/** The index of the comma or closing bracket that ends the value starting at i. */
	private static int endOfValue(String text, int i) {
		for (int depth = 0;; i++) {
			char c = text.charAt(i);
			if (c == '"') {
				i = endOfString(text, i) - 1;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if ((c == '}' || c == ']') && depth-- == 0 || c == ',' && depth == 0) {
				return i;
			}
		}
	}

	private static int skipSpace(String text, int i) {
		while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
			i++;
		}
		return i;
	}
}

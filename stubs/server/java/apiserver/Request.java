/*
 * Part of the API server stand-in (see ApiServer): one request's fields, read from the query,
 * a form, a multipart or a JSON body, and the user its access token names.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
	public final String path;
	/** Every field as text; JSON values keep their JSON text. */
	public final Map<String, String> fields = new HashMap<>();
	/** The files of a multipart body. */
	public final Map<String, byte[]> files = new HashMap<>();
	/** The JSON body, when there is one. */
	public JSONObject json;
	public final String token;
	private final State state;

	Request(HttpExchange exchange, State state) throws IOException {
		this.state = state;
		this.path = exchange.getRequestURI().getPath();
		this.token = exchange.getRequestHeaders().getFirst("accesstoken");
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else if (text.startsWith("{")) {
			json = JSON.parseObject(text);
			for (Map.Entry<String, Object> e : json.entrySet()) {
				if (e.getValue() != null) {
					fields.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : JSON.toJSONString(e.getValue()));
				}
			}
		} else if (!text.isEmpty()) {
			parseForm(text);
		}
	}

	public boolean has(String name) {
		String v = fields.get(name);
		return v != null && !v.isEmpty();
	}

	/** The field, or ApiError "缺少参数" when it is missing. */
	public String str(String name) {
		if (!has(name)) {
			throw new ApiError("-1001", "缺少参数" + name);
		}
		return fields.get(name);
	}

	public String str(String name, String fallback) {
		return has(name) ? fields.get(name) : fallback;
	}

	public long lng(String name) {
		return Long.parseLong(str(name));
	}

	public long lng(String name, long fallback) {
		return has(name) ? Long.parseLong(fields.get(name)) : fallback;
	}

	public int integer(String name, int fallback) {
		return has(name) ? Integer.parseInt(fields.get(name)) : fallback;
	}

	/** The signed-in user that the access token names; refuses the call without one. */
	public State.User user() {
		State.User user = token == null ? null : state.userByToken(token);
		if (user == null) {
			throw new ApiError("-100", "请先登录");
		}
		return user;
	}

	private void parseForm(String form) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = between(head, "name=\"", "\"");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=\"")) {
				files.put(name, bytes);
			} else {
				fields.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String s, String from, String to) {
		int a = s.indexOf(from);
		if (a < 0) {
			return null;
		}
		a += from.length();
		return s.substring(a, s.indexOf(to, a));
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}

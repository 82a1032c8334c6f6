/*
 * Stand-in for the app's backend, which is not to be had: a small working API server with its
 * state in memory. It serves the paths the app calls and computes every reply from the request
 * and its state. Replies use the app's envelope: {"issuccess":1,"result":...} or
 * {"issuccess":0,"err":{"code":"...","msg":"..."}}.
 *
 * Start by hand: see README.md. Tests start it in-process with ApiServer.running().
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
	/** The port of the app's setting api_base_url. */
	public static final int PORT = 18080;

	private static ApiServer running;

	public final State state = new State();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private HttpServer http;

	public interface Route {
		Object handle(Request request) throws Exception;
	}

	public ApiServer() {
		LoginRoutes.register(this);
		RegisterRoutes.register(this);
		CommunityRoutes.register(this);
		GoodsRoutes.register(this);
		SellerRoutes.register(this);
		CardRoutes.register(this);
		RedPacketRoutes.register(this);
	}

	/**
	 * The server of this class loader, serving on PORT; tests reset its state between runs. Each
	 * Robolectric sandbox loads its own copy of this class, so the copy that serves the port is
	 * noted in the system properties, and a sandbox takes the port over from another one's.
	 */
	public static synchronized ApiServer running() throws IOException {
		Object serving = System.getProperties().get("apiserver.http");
		if (running == null || serving != running.http) {
			if (serving instanceof HttpServer) {
				((HttpServer) serving).stop(0);
			}
			if (running == null) {
				running = new ApiServer();
			}
			running.start(PORT);
			System.getProperties().put("apiserver.http", running.http);
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
		new ApiServer().start(port);
		System.out.println("API server listening on http://127.0.0.1:" + port);
	}

	/** Serves handler at path; paths are kept without a leading '/'. */
	public void route(String path, Route handler) {
		routes.put(strip(path), handler);
	}

	/** Keeps bytes to be served at path (an uploaded image, a captcha...) and returns its URL. */
	public String serveFile(String path, byte[] content) {
		files.put(strip(path), content);
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + strip(path);
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	private static String strip(String path) {
		return path.startsWith("/") ? path.substring(1) : path;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = strip(exchange.getRequestURI().getPath());
		byte[] file = files.get(path);
		if (file != null) {
			reply(exchange, 200, "application/octet-stream", file);
			return;
		}
		Route route = routes.get(path);
		JSONObject envelope = new JSONObject();
		if (route == null) {
			reply(exchange, 404, "application/json", error("404", "no such path: " + path).toJSONString()
					.getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			Request request = new Request(exchange, state);
			Object result;
			synchronized (state) {
				result = route.handle(request);
			}
			if (result instanceof byte[]) {
				reply(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png", (byte[]) result);
				return;
			}
			envelope.put("issuccess", 1);
			envelope.put("result", result);
		} catch (ApiError e) {
			envelope = error(e.code, e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			envelope = error("500", String.valueOf(e));
		}
		String body = JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue,
				SerializerFeature.DisableCircularReferenceDetect);
		reply(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject error(String code, String msg) {
		JSONObject err = new JSONObject();
		err.put("code", code);
		err.put("msg", msg);
		JSONObject envelope = new JSONObject();
		envelope.put("issuccess", 0);
		envelope.put("err", err);
		return envelope;
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

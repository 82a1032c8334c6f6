package com.quadavio.stbl.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one HTTP core. A request runs on a worker thread; its reply is delivered on the main
 * thread with the same path string the caller passed. The reply is always an envelope: when the
 * server cannot be reached, one with issuccess 0 and the network error is made here.
 */
public class HttpCore {
	public interface Listener {
		void onReply(String path, String body);
	}

	public static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";
	public static final String JSON = "application/json; charset=utf-8";
	public static final String NETWORK_ERROR = "-1";

	private static final ExecutorService worker = Executors.newCachedThreadPool();
	private static final Handler main = new Handler(Looper.getMainLooper());

	/**
	 * The base URL of the API, the setting api_base_url.
	 */
	public static String baseUrl(Context context) {
		return context.getString(R.string.api_base_url);
	}

	public static String url(Context context, String path) {
		return baseUrl(context) + (path.startsWith("/") ? path : "/" + path);
	}

	/**
	 * Posts body (or GETs when body is null) to the path and hands the reply to the listener.
	 */
	public static void send(final Context context, final String path, final String contentType, final byte[] body,
			final Listener listener) {
		final String url = url(context, path);
		final String token = LoginSession.getAccessToken(context);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				final String reply = exchange(url, token, contentType, body);
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onReply(path, reply);
					}
				});
			}
		});
	}

	/**
	 * The raw bytes at the path, or null when they can't be had. Runs on the calling thread.
	 */
	public static byte[] fetch(String url, String token) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestProperty("accesstoken", token);
			return BitmapUtil.readBytes(conn.getInputStream());
		} catch (Exception e) {
			LogUtil.log("HttpCore", url + ": " + e);
			return null;
		}
	}

	private static String exchange(String url, String token, String contentType, byte[] body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("accesstoken", token);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			return new String(BitmapUtil.readBytes(in), "UTF-8");
		} catch (Exception e) {
			LogUtil.log("HttpCore", url + ": " + e);
			return errorEnvelope(NETWORK_ERROR, "网络连接失败，请稍后再试");
		}
	}

	public static String errorEnvelope(String code, String msg) {
		JSONObject err = new JSONObject();
		err.put("code", code);
		err.put("msg", msg);
		JSONObject envelope = new JSONObject();
		envelope.put("issuccess", 0);
		envelope.put("err", err);
		return envelope.toJSONString();
	}
}

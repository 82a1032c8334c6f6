package com.quadavio.stbl.util;

import android.content.Context;

/**
 * Form requests whose whole reply envelope goes to a ResponseCallback.
 */
public class ApiClient {
	private final Context context;

	public ApiClient(Context context) {
		this.context = context;
	}

	public void post(String path, RequestParams params, final ResponseCallback callback) {
		byte[] body = params == null ? new byte[0] : params.encode();
		HttpCore.send(context, path, HttpCore.FORM, body, new HttpCore.Listener() {
			@Override
			public void onReply(String path, String reply) {
				callback.onResponse(path, reply);
			}
		});
	}

	public void request(String path, RequestParams params, ResponseCallback callback) {
		post(path, params, callback);
	}

	public void upload(String path, RequestParams params, final ResponseCallback callback) {
		HttpCore.send(context, path, params.contentType(), params.body(), new HttpCore.Listener() {
			@Override
			public void onReply(String path, String reply) {
				callback.onResponse(path, reply);
			}
		});
	}

	public void send(String path, RequestParams params, ResponseCallback callback) {
		post(path, params, callback);
	}
}

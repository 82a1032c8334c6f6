/*
 * Sends JSON or RequestParams bodies through HttpCore, unwraps the reply envelope and calls the
 * ApiCallback with the result as JSON or an error message. The extra given at construction goes
 * back unchanged with every callback, and an optional progress dialog covers each request.
 */
package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quadavio.stbl.item.BaseItem;

import java.nio.charset.StandardCharsets;

/**
 * JSON requests whose outcome goes to an ApiCallback, with the extra given at construction.
 */
public class ApiRequest {
	private final Context context;
	private final Object extra;
	private ProgressDialog dialog;

	public ApiRequest(Context context, Object extra) {
		this.context = context;
		this.extra = extra;
	}

	/** The dialog shows while a request runs. */
	public ApiRequest(Context context, Object extra, ProgressDialog dialog) {
		this(context, extra);
		this.dialog = dialog;
	}

	public void post(String path, String json, ApiCallback callback) {
		// A null json sends an empty body that still carries the JSON content type; get and the
		// one-argument send rely on this.
		exchange(path, HttpCore.JSON, json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8), callback);
	}

	public void get(String path, ApiCallback callback) {
		post(path, null, callback);
	}

	public void send(String path, ApiCallback callback) {
		post(path, null, callback);
	}

	public void send(String path, String json, ApiCallback callback) {
		post(path, json, callback);
	}

	public void sendWithParams(String path, String json, ApiCallback callback) {
		post(path, json, callback);
	}

	public void upload(String path, RequestParams params, ApiCallback callback) {
		exchange(path, params.contentType(), params.body(), callback);
	}

	private void exchange(String path, String contentType, byte[] body, final ApiCallback callback) {
		// Shown before sending and hidden as soon as a reply arrives, before it is parsed.
		showDialog(true);
		HttpCore.send(context, path, contentType, body, new HttpCore.Listener() {
			@Override
			public void onReply(String path, String reply) {
				showDialog(false);
				BaseItem item = JsonUtil.parseObject(reply, BaseItem.class);
				if (item != null && item.getIssuccess() == 1) {
					callback.onSuccess(path, JSON.toJSONString(item.getResult()), extra);
				} else {
					// Falls back to the raw reply text when it does not parse or carries no err,
					// so onFailure gets the reply itself.
					callback.onFailure(path, item == null || item.getErr() == null ? reply : item.getErr().getMsg(), extra);
				}
			}
		});
	}

	private void showDialog(boolean show) {
		// Acts only when the dialog's state differs from the one asked for, so a repeated show or
		// dismiss is skipped; with no dialog it does nothing.
		if (dialog != null && dialog.isShowing() != show) {
			if (show) {
				dialog.show();
			} else {
				dialog.dismiss();
			}
		}
	}
}

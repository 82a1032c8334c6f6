/*
 * A requester either holds a ready value from local(), marked by a null path, or sends its params
 * url-encoded through HttpCore with itself as listener. setCallback must come before start,
 * because both paths deliver only through callback. onReply unwraps the reply envelope.
 */
package com.quadavio.stbl.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.quadavio.stbl.item.BaseItem;

import java.lang.reflect.Type;

/**
 * One API call whose result is read as T and handed to a Callback on the main thread. A
 * requester made by local() has its result already and only delivers it.
 */
public class Requester<T> implements HttpCore.Listener {
	public interface Callback<T> {
		void onSuccess(T data);

		void onFailure(String msg);
	}

	private final String path;
	private final RequestParams params;
	private final Type type;
	private T value;
	private Activity host;
	private Callback<T> callback;

	public Requester(String path, RequestParams params, Type type) {
		this.path = path;
		this.params = params;
		this.type = type;
	}

	public static <T> Requester<T> local(T value) {
		Requester<T> requester = new Requester<T>(null, null, null);
		requester.value = value;
		return requester;
	}

	public Requester<T> setCallback(Activity host, Callback<T> callback) {
		this.host = host;
		this.callback = callback;
		return this;
	}

	public void start() {
		if (path == null) {
			// Even a ready value is posted to the main looper, so onSuccess never runs inside
			// start().
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(value);
				}
			});
			return;
		}
		HttpCore.send(host, path, HttpCore.FORM, params.encode(), this);
	}

	@Override
	public void onReply(String path, String body) {
		BaseItem reply = JsonUtil.fromJson(body, BaseItem.class);
		// Any issuccess other than 1 is a failure carrying err's message.
		if (reply.getIssuccess() != 1) {
			callback.onFailure(reply.getErr().getMsg());
		} else {
			// The envelope's result is serialised back to JSON and parsed again as type, which
			// turns the result object into T.
			T data = JSON.parseObject(JSON.toJSONString(reply.getResult()), type);
			callback.onSuccess(data);
		}
	}
}

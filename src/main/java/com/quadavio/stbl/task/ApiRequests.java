/*
 * Each account request is a Task built from a path, a JSON object of string parameters and a
 * parser. The caller attaches a context and a callback, then start sends the body, unwraps the
 * reply envelope and hands the parsed result or a TaskError to the callback.
 */
package com.quadavio.stbl.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.CountryPhoneCode;
import com.quadavio.stbl.model.TaskError;
import com.quadavio.stbl.util.HttpCore;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.TaskCallbacks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account API as tasks: each sends one JSON request and turns the reply's result into T.
 */
public class ApiRequests {
	interface Parser<T> {
		T parse(String json);
	}

	public static class Task<T> {
		private final String path;
		private final JSONObject params;
		private final Parser<T> parser;
		private Context context;
		private TaskCallbacks.Callback<T> callback;

		Task(String path, JSONObject params, Parser<T> parser) {
			this.path = path;
			this.params = params;
			this.parser = parser;
		}

		/**
		 * Must run before start, which reads both fields; it returns this so the calls can be
		 * chained.
		 */
		public Task<T> setCallback(Context context, TaskCallbacks.Callback<T> callback) {
			this.context = context;
			this.callback = callback;
			return this;
		}

		public void start() {
			HttpCore.send(context, path, HttpCore.JSON, params.toJSONString().getBytes(StandardCharsets.UTF_8),
					new HttpCore.Listener() {
						@Override
						public void onReply(String path, String reply) {
							// A cancelled callback gets neither a result nor an error, though the
							// request still ran.
							if (callback.isCanceled()) {
								return;
							}
							BaseItem item = JsonUtil.parseObject(reply, BaseItem.class);
							if (item.getIssuccess() == 1) {
								// The envelope's result is turned back into JSON text because
								// every Parser takes a string, so one envelope type serves every
								// result type.
								callback.onSuccess(parser.parse(JSON.toJSONString(item.getResult())));
							} else {
								// The error code arrives as text and is parsed into the int that
								// TaskError stores.
								callback.onError(new TaskError(Integer.parseInt(item.getErr().getCode()), item.getErr().getMsg()));
							}
						}
					});
		}
	}

	/**
	 * Reads the arguments as key, value pairs: params("a", "1", "b", "2") gives {"a":"1","b":"2"};
	 * no arguments give an empty object, and an odd count throws ArrayIndexOutOfBoundsException at
	 * the last key.
	 */
	private static JSONObject params(String... pairs) {
		JSONObject params = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			params.put(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	/**
	 * Builds a new parser on each call that reads the result as AuthToken; resetPassword and
	 * wxLogin both use it.
	 */
	private static Parser<AuthToken> authToken() {
		return new Parser<AuthToken>() {
			@Override
			public AuthToken parse(String json) {
				return JsonUtil.parseObject(json, AuthToken.class);
			}
		};
	}

	/** The countries ("CountryCodeList") and their names as the picker shows them ("StringList"). */
	public static Task<HashMap<String, Object>> getCountryCodes() {
		return new Task<HashMap<String, Object>>("common/country/query", params(), new Parser<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> parse(String json) {
				ArrayList<CountryPhoneCode> codes = new ArrayList<CountryPhoneCode>(JsonUtil.parseList(json, CountryPhoneCode.class));
				ArrayList<String> names = new ArrayList<String>();
				for (CountryPhoneCode code : codes) {
					// Each label is the country, a space, a plus sign and the prefix, so "China"
					// with 86 gives "China +86"; labels keep the order of codes, so a picked index
					// finds its entry in CountryCodeList.
					names.add(code.getCountry() + " +" + code.getPrefix());
				}
				HashMap<String, Object> result = new HashMap<String, Object>();
				result.put("CountryCodeList", codes);
				result.put("StringList", names);
				return result;
			}
		});
	}

	/** Sends an SMS code to the phone; the typed captcha goes with the key of its image. */
	public static Task<Integer> sendVerifyCode(String imgVerifyCode, String verifyKey, String prefix, String phone) {
		// The keys differ from the argument names: prefix goes under "phonecode", verifyKey under
		// "randomid" and the typed captcha under "vertifycode".
		return new Task<Integer>("/auth/phonecode/get", params("phone", phone, "phonecode", prefix, "randomid", verifyKey,
				"vertifycode", imgVerifyCode), new Parser<Integer>() {
					@Override
					public Integer parse(String json) {
						return JsonUtil.parseObject(json, Integer.class);
					}
				});
	}

	/** Opens a session for the phone with the SMS code sent to it. */
	public static Task<AuthToken> resetPassword(String prefix, String phone, String verifyCode) {
		return new Task<AuthToken>("/auth/password/reset", params("phonecode", prefix, "phone", phone, "smscode", verifyCode),
				authToken());
	}

	public static Task<AuthToken> wxLogin(String encOpenid, String encUnionid) {
		// The ids are sent as given; no encryption is added here.
		return new Task<AuthToken>("/auth/otherauth/login", params("openid", encOpenid, "unionid", encUnionid), authToken());
	}
}

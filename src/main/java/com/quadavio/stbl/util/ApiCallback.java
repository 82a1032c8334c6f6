package com.quadavio.stbl.util;

/**
 * Takes an ApiRequest's outcome: on success the envelope's result as JSON, on failure the
 * server's error message; methodName is the path the request was sent to.
 */
public interface ApiCallback {
	void onSuccess(String methodName, String json, Object extra);

	void onFailure(String methodName, String json, Object extra);
}

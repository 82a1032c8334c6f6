package com.quadavio.stbl.util;

/**
 * Takes an HttpRequest's outcome: on success the envelope's result as JSON, on failure the
 * server's error code; methodName is the path the request was sent to.
 */
public interface ResultCallback {
	void onSuccess(String methodName, String response, Object extra);

	void onFailure(String methodName, String response, Object extra);
}

package com.quadavio.stbl.util;

/**
 * Takes the whole reply envelope of an ApiClient request, with the path it was sent to as tag.
 */
public interface ResponseCallback {
	void onResponse(String tag, String data);
}

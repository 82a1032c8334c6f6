/*
 * Receives a loaded image with its URL and a token.
 */
package com.quadavio.stbl.util;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onImageLoaded(String url, Bitmap image, String token);
}

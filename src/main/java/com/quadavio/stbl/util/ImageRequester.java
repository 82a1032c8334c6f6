/*
 * Fetches a captcha through HttpRequest.fetchImage and relays it to an ImageLoadListener.
 */
package com.quadavio.stbl.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Captcha images with their keys, fetched by HttpRequest.fetchImage.
 */
public class ImageRequester {
	public static void request(Context context, String path, final ImageLoadListener listener) {
		HttpRequest.fetchImage(context, path, new ImageResultCallback() {
			@Override
			public void onImageResult(String methodName, Bitmap bitmap, String randomId) {
				// The path becomes the listener's url and the random id its token; when the
				// request failed, both the bitmap and the id are null.
				listener.onImageLoaded(methodName, bitmap, randomId);
			}
		});
	}
}

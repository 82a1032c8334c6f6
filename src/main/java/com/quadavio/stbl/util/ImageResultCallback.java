package com.quadavio.stbl.util;

import android.graphics.Bitmap;

/**
 * Takes a captcha image and the random id the server pairs with it (both null when it failed).
 */
public interface ImageResultCallback {
	void onImageResult(String methodName, Bitmap bitmap, String randomId);
}

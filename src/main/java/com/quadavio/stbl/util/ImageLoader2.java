package com.quadavio.stbl.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows a picture from the web in an image view, through the app's image loader.
 */
public class ImageLoader2 {
	public static void displayImage(Context context, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}

package com.quadavio.stbl.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows pictures from the server in image views (universal-image-loader, set up by MyApplication).
 */
public class ImageLoader2 {
	public static void load(Context context, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public static void loadImage(Context context, String url, ImageView view) {
		load(context, url, view);
	}
}

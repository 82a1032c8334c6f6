/*
 * Shows images in ImageViews through universal-image-loader's shared instance.
 */
package com.quadavio.stbl.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Images from the network, through universal-image-loader.
 */
public class ImageLoader {
	public static void display(Context context, String url, ImageView view) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view);
	}

	public static void load(Context context, String url, ImageView view) {
		display(context, url, view);
	}

	/**
	 * A drawable resource is set directly, without the image loader.
	 */
	public static void load(Context context, int resId, ImageView view) {
		view.setImageResource(resId);
	}
}

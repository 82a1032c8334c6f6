package com.quadavio.stbl.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Shows images from their URL, through the image loader MyApplication sets up.
 */
public class ImageLoader2 {
	public static void displayImage(Context context, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public static void load(Context context, String url, ImageView view) {
		displayImage(context, url, view);
	}

	/**
	 * Shows the image in a view of width x height pixels.
	 */
	public static void displayThumbnail(Context context, String url, ImageView view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(url, view, new ImageSize(width, height));
	}

	public static void displayResizedImage(Context context, String url, int width, int height, ImageView view) {
		displayThumbnail(context, url, view, width, height);
	}
}

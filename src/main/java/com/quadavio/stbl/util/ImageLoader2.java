package com.quadavio.stbl.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shows an image from a URL or a local file in an ImageView (universal-image-loader).
 */
public class ImageLoader2 {
	public static void loadUrl(Context context, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public static void loadFile(Context context, File file, ImageView view) {
		ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), view);
	}

	public static void load(Context context, String url, ImageView view) {
		loadUrl(context, url, view);
	}

	public static void load(Context context, File file, ImageView view) {
		loadFile(context, file, view);
	}

	public static void loadImage(Context context, String url, ImageView view) {
		loadUrl(context, url, view);
	}
}

/*
 * Shows images in ImageViews through universal-image-loader's shared instance, from a URL or a
 * local file. The load, loadImage and displayImage methods all reach the same displayImage call;
 * the thumbnail methods also fix the view's size.
 */
package com.quadavio.stbl.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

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

	public static void displayImage(Context context, String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	/**
	 * Shows the image in a view of width x height pixels.
	 */
	public static void displayThumbnail(Context context, String url, ImageView view, int width, int height) {
		// Sets the view's size before loading so its layout matches the size the image is decoded
		// for.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
		// ImageSize tells the loader the target size.
		ImageLoader.getInstance().displayImage(url, view, new ImageSize(width, height));
	}

	/**
	 * Takes width and height before the view, in the opposite order to displayThumbnail.
	 */
	public static void displayResizedImage(Context context, String url, int width, int height, ImageView view) {
		displayThumbnail(context, url, view, width, height);
	}
}

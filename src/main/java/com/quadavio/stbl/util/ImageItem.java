package com.quadavio.stbl.util;

import android.graphics.Bitmap;

/**
 * A picked image: its path, and its bitmap when one is held.
 */
public class ImageItem {
	public String imagePath;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}

package com.quadavio.stbl.util;

import android.graphics.Bitmap;

/**
 * A picked image: the file it is kept in, and its bitmap when one is held.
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

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}

package com.quadavio.stbl.util;

import java.io.File;

import com.quadavio.stbl.common.MyApplication;

/**
 * Where the app keeps the photos that the camera writes.
 */
public class FileUtil {
	/**
	 * The file of the photo named name, in the app's photo folder.
	 */
	public static File getPhotoFile(String name) {
		File dir = new File(MyApplication.getInstance().getExternalFilesDir(null), "photo");
		dir.mkdirs();
		return new File(dir, name + ".jpg");
	}

	public static File getImageFile(String name) {
		return getPhotoFile(name);
	}

	/**
	 * Keeps the bitmap as a JPEG beside the photo named name; returns its path.
	 */
	public static String saveBitmap(android.graphics.Bitmap bitmap, String name) {
		File file = getPhotoFile(name + "s");
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (java.io.IOException e) {
			LogUtil.log("FileUtil", e.toString());
		}
		return file.getAbsolutePath();
	}
}

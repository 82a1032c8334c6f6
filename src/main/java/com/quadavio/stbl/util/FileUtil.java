package com.quadavio.stbl.util;

import java.io.File;

import com.quadavio.stbl.common.MyApplication;
import android.graphics.Bitmap;
import java.io.FileOutputStream;
import java.io.IOException;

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
	 * Saves the bitmap as a JPEG named name in the app's folder of saved photos; returns its path.
	 */
	public static String saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(MyApplication.getInstance().getExternalFilesDir(null), "saved");
		dir.mkdirs();
		File file = new File(dir, name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			LogUtil.log("FileUtil", file + ": " + e);
		}
		return file.getAbsolutePath();
	}
}

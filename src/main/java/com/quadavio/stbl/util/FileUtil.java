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
}

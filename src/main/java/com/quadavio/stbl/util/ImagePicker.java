package com.quadavio.stbl.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture from the gallery or the camera, as a file of the app's photo folder.
 */
public class ImagePicker {
	public static final int GALLERY = 201;
	public static final int CAMERA = 202;

	public static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, GALLERY);
	}

	public static void takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtil.getPhotoFile("camera")));
		activity.startActivityForResult(intent, CAMERA);
	}

	/**
	 * The picture of a picker's result: the camera's file, or the picked image copied into the
	 * photo folder; null for another request or a failed copy.
	 */
	public static File getResultFile(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == CAMERA) {
			File photo = FileUtil.getPhotoFile("camera");
			return photo.exists() ? photo : null;
		}
		if (requestCode != GALLERY || data == null || data.getData() == null) {
			return null;
		}
		File file = FileUtil.getPhotoFile("picked");
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(file);
			out.write(BitmapUtil.readBytes(in));
			out.close();
			return file;
		} catch (IOException e) {
			LogUtil.log("ImagePicker", e.toString());
			return null;
		}
	}
}

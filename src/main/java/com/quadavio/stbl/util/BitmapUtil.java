package com.quadavio.stbl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	/**
	 * The largest power of two that keeps both sides of the decoded image at least as large as
	 * the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		int halfHeight = options.outHeight / 2;
		int halfWidth = options.outWidth / 2;
		while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		is.close();
		return out.toByteArray();
	}

	public static Bitmap decodeBytes(byte[] bytes, BitmapFactory.Options options) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public static byte[] readStream(InputStream is) throws IOException {
		return readBytes(is);
	}

	public static Bitmap decodeBitmap(byte[] bytes, BitmapFactory.Options options) {
		return decodeBytes(bytes, options);
	}

	/**
	 * The bitmap as JPEG bytes, for an upload.
	 */
	public static byte[] compress(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}

	/**
	 * The file's bytes in Base64, "" when it can't be read.
	 */
	public static String toBase64(String path) {
		try {
			return android.util.Base64.encodeToString(readBytes(new java.io.FileInputStream(path)),
					android.util.Base64.NO_WRAP);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The bitmap turned upright by the EXIF orientation of the photo at path.
	 */
	public static Bitmap fixOrientation(Bitmap bitmap, String path) {
		int degrees = 0;
		try {
			switch (new android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 1)) {
			case android.media.ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			return bitmap;
		}
		if (degrees == 0) {
			return bitmap;
		}
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

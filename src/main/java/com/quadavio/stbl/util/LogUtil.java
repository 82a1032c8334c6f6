package com.quadavio.stbl.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "stbl";

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void logMessage(String msg) {
		log(TAG, msg);
	}

	public static void log(String msg) {
		logMessage(msg);
	}
}

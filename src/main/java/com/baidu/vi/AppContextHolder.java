package com.baidu.vi;

import android.content.Context;

/**
 * Holds the application Context that the engine's players work in.
 */
public class AppContextHolder {
	private static Context context;

	public static void set(Context appContext) {
		context = appContext.getApplicationContext();
	}

	static Context get() {
		return context;
	}
}

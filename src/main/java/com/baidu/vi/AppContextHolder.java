package com.baidu.vi;

import android.content.Context;

/**
 * Holds the application Context that the engine's players work in.
 */
public class i {
	private static Context context;

	public static void a(Context appContext) {
		context = appContext.getApplicationContext();
	}

	static Context a() {
		return context;
	}
}

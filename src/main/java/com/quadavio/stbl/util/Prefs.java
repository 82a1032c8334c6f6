/*
 * Gives static access to the app's own settings file through the application instance, so callers
 * need no Context; PrefsUtil reads the same file through prefs().
 */
package com.quadavio.stbl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadavio.stbl.common.MyApplication;

/**
 * The app's own settings, kept in its preferences.
 */
public class Prefs {
	static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously before returning.
		prefs().edit().putString(key, value).commit();
	}

	public static String getString(String key, String def) {
		return prefs().getString(key, def);
	}
}

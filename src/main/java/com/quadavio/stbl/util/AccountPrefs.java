package com.quadavio.stbl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account last used to log in, kept for the next login: phone, password and country.
 */
public class AccountPrefs {
	static SharedPreferences prefs(Context context) {
		return Prefs.prefs();
	}

	public static String getPhone(Context context) {
		return prefs(context).getString("phone", "");
	}

	public static void save(Context context, String phone, String pwd) {
		prefs(context).edit().putString("phone", phone).putString("pwd", pwd).commit();
	}
}

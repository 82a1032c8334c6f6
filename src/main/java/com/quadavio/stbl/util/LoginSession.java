package com.quadavio.stbl.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session, kept in the app's preferences.
 */
public class LoginSession {
	static final String PREFS = "login_session";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * The access token of the session, "" when nobody is signed in.
	 */
	public static String getAccessToken(Context context) {
		return prefs(context).getString("accesstoken", "");
	}
}

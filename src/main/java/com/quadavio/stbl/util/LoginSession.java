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

	/**
	 * Keeps a new session. roleflag may be null when the server sent no user.
	 */
	public static void save(Context context, String accesstoken, String refreshtoken, long userid, String rongyuntoken,
			Integer roleflag, String masterid, long expiriestime) {
		prefs(context).edit().putString("accesstoken", accesstoken).putString("refreshtoken", refreshtoken)
				.putString("userid", String.valueOf(userid)).putString("rongyuntoken", rongyuntoken)
				.putInt("roleflag", roleflag == null ? 0 : roleflag).putString("masterid", masterid)
				.putLong("expiriestime", expiriestime).commit();
	}
}

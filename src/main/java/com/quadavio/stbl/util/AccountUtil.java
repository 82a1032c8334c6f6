package com.quadavio.stbl.util;

import android.content.Context;

/**
 * The signed-in account, as the session keeps it.
 */
public class AccountUtil {
	/**
	 * The signed-in user's id, "" when nobody is signed in.
	 */
	public static String getUserId(Context context) {
		return LoginSession.prefs(context).getString("userid", "");
	}
}

package com.quadavio.stbl.util;

import android.content.Context;

/**
 * The signed-in account, as the login session keeps it.
 */
public class AccountUtil {
	public static String getUserId(Context context) {
		return context.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("userid", "");
	}
}

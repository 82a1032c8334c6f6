package com.quadavio.stbl.util;

import android.content.Context;

import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.item.UserItem;

/**
 * The signed-in account: its id from the session, its type from the stored user.
 */
public class AccountUtil {
	public static String getUserId(Context context) {
		return context.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("userid", "");
	}

	/** The user's role flag as text ("3", "4"...), "" when no user is stored. */
	public static String getUserType(Context context) {
		UserItem user = MyApplication.getInstance().getUserItem();
		return user == null ? "" : String.valueOf(user.getRoleflag());
	}

	public static String getMallType(Context context) {
		return getUserType(context);
	}
}

/*
 * Reads and writes account fields through AccountPrefs, each method using the application context
 * so callers need no Context.
 */
package com.quadavio.stbl.util;

import android.content.Context;

import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.item.UserItem;

/**
 * AccountPrefs of the application.
 */
public class UserPrefs {
	private static Context app() {
		return MyApplication.getInstance();
	}

	/** The account's user: its phone. */
	public static UserItem getUser() {
		// Only the phone is filled; the item's other fields keep their defaults.
		UserItem user = new UserItem();
		user.setTelphone(AccountPrefs.getPhone(app()));
		return user;
	}

	public static String getCountry() {
		return AccountPrefs.prefs(app()).getString("country", "");
	}

	public static String getPrefix() {
		return AccountPrefs.prefs(app()).getString("prefix", "");
	}

	public static void savePhone(String phone) {
		AccountPrefs.save(app(), phone, "");
	}

	public static void saveCountry(String country, String prefix) {
		// Country and prefix go in one commit, so they are always written as a pair.
		AccountPrefs.prefs(app()).edit().putString("country", country).putString("prefix", prefix).commit();
	}
}

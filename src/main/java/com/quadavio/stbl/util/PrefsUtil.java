package com.quadavio.stbl.util;

import android.content.Context;

import com.quadavio.stbl.common.MyApplication;

/**
 * The app's saved settings (e.g. the URLs of its help pages, "regis_instrod", "invitecode_instrod").
 */
public class PrefsUtil {
	public static Object get(String key, Object def) {
		Object value = MyApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE).getAll().get(key);
		return value == null ? def : value;
	}
}

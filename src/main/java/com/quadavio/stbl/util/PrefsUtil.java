package com.quadavio.stbl.util;

/**
 * The app's saved settings (e.g. the URLs of its help pages, "regis_instrod", "invitecode_instrod").
 */
public class PrefsUtil {
	public static Object get(String key, Object def) {
		Object value = Prefs.prefs().getAll().get(key);
		return value == null ? def : value;
	}
}

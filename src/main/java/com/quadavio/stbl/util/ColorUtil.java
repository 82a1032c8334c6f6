/*
 * Resolves a color resource through the application's resources, so callers need no Context.
 */
package com.quadavio.stbl.util;

import com.quadavio.stbl.common.MyApplication;

public class ColorUtil {
	public static int getColor(int resId) {
		return MyApplication.getInstance().getResources().getColor(resId);
	}
}

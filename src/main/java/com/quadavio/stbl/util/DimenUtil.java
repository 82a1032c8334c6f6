/*
 * Converts dp to pixels with the application's display density, adding 0.5f to round.
 */
package com.quadavio.stbl.util;

import com.quadavio.stbl.common.MyApplication;

public class DimenUtil {
	public static int dpToPx(float dp) {
		return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}
}

/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel.
 */
package com.quadavio.stbl.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {
	public static int dpToPx(Context context, int dp) {
		return dpToPxFromResources(context.getResources(), dp);
	}

	public static int dpToPxFromResources(Resources resources, int dp) {
		// Adding 0.5f before truncation rounds non-negative values, e.g. 3 dp at density 1.5 is
		// 4.5 + 0.5 = 5.0, giving 5 px.
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

package com.quadavio.stbl.util;

import java.util.Locale;

public class MoneyUtil {
	/**
	 * The amount in yuan with two decimals and a '.', e.g. "1234.50".
	 */
	public static String format(float amount) {
		return String.format(Locale.US, "%.2f", amount);
	}
}

/*
 * Forwards short toasts to ToastUtil, which shows them on the application context.
 */
package com.quadavio.stbl.util;

import com.quadavio.stbl.common.MyApplication;

/**
 * Toasts of the application (ToastUtil).
 */
public class Toaster {
	public static void show(String msg) {
		ToastUtil.show(msg);
	}

	public static void show(int resId) {
		// Resolves the string resource first.
		show(MyApplication.getInstance().getString(resId));
	}
}

package com.quadavio.stbl.util;

import android.content.Context;
import android.widget.Toast;

import com.quadavio.stbl.common.MyApplication;

/**
 * Short toasts; the one place where the app shows one.
 */
public class ToastUtil {
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void show(String msg) {
		show(MyApplication.getInstance(), msg);
	}

	public static void showToast(Context context, String msg) {
		show(context, msg);
	}
}

/*
 * Keeps at most one loading dialog in a static field. Showing a new one first closes the old, and
 * dismiss clears the field.
 */
package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time (the app's LoadingDialog), shown over the given screen.
 */
public class LoadingUtil {
	private static ProgressDialog dialog;

	public static void show(Context context, String msg) {
		show(context, msg, false);
	}

	public static void show(Context context, String msg, boolean cancelable) {
		// Closes any dialog still showing, so two never stack.
		dismiss();
		dialog = DialogUtil.createProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void updateMessage(String msg) {
		// After dismiss the field is null and this does nothing.
		if (dialog != null) {
			dialog.setMessage(msg);
		}
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later show starts fresh.
		dialog = null;
	}
}

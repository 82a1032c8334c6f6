package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one "please wait" dialog of the app, with a message that can change while it shows.
 */
public class LoadingUtil {
	private static ProgressDialog dialog;

	public static void show(Context context, String msg) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void updateMessage(String msg) {
		if (dialog != null) {
			dialog.setMessage(msg);
		}
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}

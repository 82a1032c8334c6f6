package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	/** A progress dialog that the user cannot cancel; the caller sets its message and shows it. */
	public static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
		return dialog;
	}
}

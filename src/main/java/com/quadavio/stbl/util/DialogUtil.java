package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.quadavio.stbl.dialog.LoadingDialog;

public class DialogUtil {
	/** A progress dialog, not yet shown. */
	public static ProgressDialog createProgressDialog(Context context) {
		return new LoadingDialog(context);
	}
}

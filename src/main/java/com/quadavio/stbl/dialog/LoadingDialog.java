package com.quadavio.stbl.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's progress dialog: a spinner with a message, not closed by a touch outside.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setMessage("请稍候…");
		setCanceledOnTouchOutside(false);
	}
}

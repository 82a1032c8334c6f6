package com.quadavio.stbl.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * "请稍候" while a request runs.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setMessage("请稍候");
		setCancelable(false);
	}
}

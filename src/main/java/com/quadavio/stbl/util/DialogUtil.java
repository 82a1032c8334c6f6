package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	public static ProgressDialog createProgressDialog(Context context) {
		return new ProgressDialog(context);
	}
}

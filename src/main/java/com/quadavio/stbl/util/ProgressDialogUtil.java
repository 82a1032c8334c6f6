/*
 * Hands progress dialog creation to DialogUtil.createProgressDialog, adding nothing.
 */
package com.quadavio.stbl.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtil {
	public static ProgressDialog create(Context context) {
		return DialogUtil.createProgressDialog(context);
	}
}

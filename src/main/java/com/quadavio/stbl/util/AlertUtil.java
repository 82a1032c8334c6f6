package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;

public class AlertUtil {
	/** A message with one button that closes it. */
	public static void showAlert(Context context, String msg, String button) {
		new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(button, null).show();
	}
}

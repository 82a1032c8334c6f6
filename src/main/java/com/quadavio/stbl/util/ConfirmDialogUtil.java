package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a cancel and a confirm button.
 */
public class ConfirmDialogUtil {
	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}

	public static void show(Context context, String message, String cancelText, String okText,
			final ConfirmListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				}).show();
	}
}

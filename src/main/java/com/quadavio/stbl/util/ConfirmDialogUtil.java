package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a cancel and an ok button.
 */
public class ConfirmDialogUtil {
	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}

	public static AlertDialog show(Context context, String message, String cancelText, String okText,
			final ConfirmListener listener) {
		return new AlertDialog.Builder(context).setMessage(message)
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

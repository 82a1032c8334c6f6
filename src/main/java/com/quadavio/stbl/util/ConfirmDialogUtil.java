/*
 * Builds two kinds of dialog. The static show opens a cancel/confirm question at once. An instance
 * builds a titled one-button message in its constructor and shows it on show(); its listener is
 * read only when the user answers, so it may be set before or after show().
 */
package com.quadavio.stbl.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a cancel and a confirm button (show(...)), or a message with one confirm
 * button whose listener, set even after show(), hears the answer.
 */
public class ConfirmDialogUtil {
	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}

	private AlertDialog dialog;
	private ConfirmListener listener;

	/**
	 * Both buttons call the listener without a null check, so it must not be null. Closing the
	 * dialog with back calls neither method.
	 */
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

	public ConfirmDialogUtil(Context context, String title, String message, String confirmText) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// A null listener means the tap only closes the dialog.
						if (listener != null) {
							listener.onConfirm();
						}
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}

	public void setOnConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}
}

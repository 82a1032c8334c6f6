/*
 * Wraps an AlertDialog with fixed 确定 and 取消 buttons; setContentText supplies the message.
 */
package com.quadavio.stbl.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question answered with 确定 or 取消; 确定 reports to the confirm listener.
 */
public class ConfirmDialog extends AlertDialog {
	public interface OnConfirmListener {
		void onConfirm();
	}

	private OnConfirmListener listener;

	public ConfirmDialog(Context context) {
		super(context);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The field is read at click time, so the listener may be set after construction
				// but has to be set before 确定 is tapped.
				listener.onConfirm();
			}
		});
		// With a null listener, 取消 just closes the dialog.
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	public void setContentText(String text) {
		setMessage(text);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.listener = listener;
	}
}

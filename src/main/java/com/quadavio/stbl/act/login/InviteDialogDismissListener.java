/*
 * Hides the soft keyboard whenever the invite-code dialog is dismissed, however that happens,
 * using the input field's window token to target that field's keyboard; the flag 0 requests no
 * special hide options.
 */
package com.quadavio.stbl.act.login;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Closes the keyboard that the input dialog opened. */
class InviteDialogDismissListener implements DialogInterface.OnDismissListener {
	private final RegisterChooseMaster act;
	private final EditText input;

	InviteDialogDismissListener(RegisterChooseMaster act, EditText input) {
		this.act = act;
		this.input = input;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				input.getWindowToken(), 0);
	}
}

/*
 * Dismisses the activity's invite-code input dialog when the bound view is tapped.
 */
package com.quadavio.stbl.act.login;

import android.view.View;

class InviteDialogCloseListener implements View.OnClickListener {
	private final RegisterChooseMaster act;

	InviteDialogCloseListener(RegisterChooseMaster act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.inputDialog.dismiss();
	}
}

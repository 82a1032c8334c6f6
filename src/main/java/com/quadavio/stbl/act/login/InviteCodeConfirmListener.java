package com.quadavio.stbl.act.login;

import android.view.View;
import android.widget.EditText;

/** Looks up the typed invite code; the dialog closes once it is found. */
class InviteCodeConfirmListener implements View.OnClickListener {
	private final RegisterChooseMaster act;
	private final EditText input;

	InviteCodeConfirmListener(RegisterChooseMaster act, EditText input) {
		this.act = act;
		this.input = input;
	}

	@Override
	public void onClick(View v) {
		String code = input.getText().toString().trim();
		if (code.equals("")) {
			act.showToast("请先输入邀请码");
		} else {
			act.searchByInviteCode(code);
		}
	}
}

package com.quadavio.stbl.act.login;

import android.view.View;

/** Goes on to choosing a master without a head photo. */
class SkipHeadListener implements View.OnClickListener {
	private final RegisterAddHeadAct act;

	SkipHeadListener(RegisterAddHeadAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		act.openActivity(RegisterChooseMaster.class);
	}
}

package com.quadavio.stbl.act.login;

import android.widget.RadioGroup;

import com.quadavio.stbl.R;

/** The picked gender: 0 male, 1 female, as the cards and posts show it. */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final RegisterStep1Act act;

	GenderCheckedListener(RegisterStep1Act act) {
		this.act = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		act.gender = checkedId == R.id.rbMale ? 0 : checkedId == R.id.rbFemale ? 1 : -1;
	}
}

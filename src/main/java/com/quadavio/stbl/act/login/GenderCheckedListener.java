package com.quadavio.stbl.act.login;

import android.widget.RadioGroup;

import com.quadavio.stbl.R;

/** The picked gender: 1 male, 2 female. */
class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final RegisterStep1Act act;

	GenderCheckedListener(RegisterStep1Act act) {
		this.act = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		act.gender = checkedId == R.id.rbMale ? 1 : checkedId == R.id.rbFemale ? 2 : -1;
	}
}

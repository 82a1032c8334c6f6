/*
 * Phone-contacts screen that shows only the shared im_plain layout and a fixed title, with no data
 * of its own.
 */
package com.quadavio.stbl.act.im;

import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * The phone's contacts.
 */
public class PhoneContactListAct extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_plain);
		setTitleText("手机通讯录");
	}
}

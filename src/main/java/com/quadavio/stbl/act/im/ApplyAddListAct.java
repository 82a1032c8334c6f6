/*
 * Friend-application screen that shows only the shared im_plain layout and a fixed title, with no
 * data or input handling of its own.
 */
package com.quadavio.stbl.act.im;

import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * The applications to be friends.
 */
public class ApplyAddListAct extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_plain);
		setTitleText("新的朋友");
	}
}

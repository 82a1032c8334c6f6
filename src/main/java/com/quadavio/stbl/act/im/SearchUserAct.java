package com.quadavio.stbl.act.im;

import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * Finding a user (a placeholder; the login helper writes this screen).
 */
public class SearchUserAct extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_plain);
		setTitleText("查找用户");
	}
}

/*
 * Add-friend screen that shows only the shared im_plain layout and a fixed title.
 */
package com.quadavio.stbl.act.im;

import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * Adding a friend.
 */
public class FriendAddAct extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_plain);
		setTitleText("添加好友");
	}
}

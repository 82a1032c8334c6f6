package com.quadavio.stbl.common;

import android.os.Bundle;

import com.quadavio.stbl.R;

/**
 * The home screen that the login flows open.
 */
public class TabHome extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_home);
		setTitleText(getString(R.string.app_name));
	}
}

package com.quadavio.stbl.act.dongtai.tribe;

import android.os.Bundle;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

/**
 * A user's own page (部落), opened with the user's id ("userId") and where it was opened from
 * ("typeEntry").
 */
public class TribeMainAct extends ThemeActivity {
	long userId;
	int typeEntry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tribe_main);
		userId = getIntent().getLongExtra("userId", 0);
		typeEntry = getIntent().getIntExtra("typeEntry", 0);
		setTitleText("部落");
		((TextView) findViewById(R.id.tv_user)).setText("用户ID：" + userId);
	}
}

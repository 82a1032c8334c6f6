/*
 * Shows one of two text pages, chosen by the integer extra "type": 1 sets the user agreement, 2
 * the invite-code description.
 */
package com.quadavio.stbl.act.login;

import android.os.Bundle;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;

public class RegisterUserProtocalAct extends ThemeActivity {
	int type;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_user_protocal_desc);
		
		// A missing extra defaults to 0 and returns with no title or text set; values other than 1
		// or 2 also leave both unset, since the switch has no default.
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			return;
		}
		
		TextView des = (TextView) findViewById(R.id.tvDes);
		
		switch (type) {
		case 1:
			setTitle(new Object[]{"用户协议"});
			des.setText(R.string.register_user_protocal_desc);
			break;
		case 2:
			setTitle(new Object[]{"邀请码说明"});
			des.setText(R.string.register_invite_code_desc);
			break;
		}
	}
}

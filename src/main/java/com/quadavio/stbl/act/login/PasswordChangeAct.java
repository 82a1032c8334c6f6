package com.quadavio.stbl.act.login;

import android.os.Bundle;
import android.widget.EditText;

import com.quadavio.stbl.R;

/**
 * Finding a lost password (ForgetPasswordActivity) for the "phone" its caller gives.
 */
public class PasswordChangeAct extends ForgetPasswordActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String phone = getIntent().getStringExtra("phone");
		if (phone != null) {
			((EditText) findViewById(R.id.inputPhone)).setText(phone);
		}
	}
}

/*
 * Checks that RegisterUserProtocalAct picks its title and body from the integer type extra: 1
 * gives the user agreement, 2 gives the invite-code description, and 0 leaves both views empty.
 */
package com.quadavio.stbl.act.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quadavio.stbl.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserProtocalActTest {

	@Test
	public void typeChoosesTheTitleAndText() {
		RegisterUserProtocalAct agreement = open(1);
		assertEquals("用户协议", text(agreement, R.id.tv_title));
		assertEquals(agreement.getString(R.string.register_user_protocal_desc), text(agreement, R.id.tvDes));

		RegisterUserProtocalAct invite = open(2);
		assertEquals("邀请码说明", text(invite, R.id.tv_title));
		assertEquals(invite.getString(R.string.register_invite_code_desc), text(invite, R.id.tvDes));

		RegisterUserProtocalAct none = open(0);
		assertEquals("", text(none, R.id.tv_title));
		assertEquals("", text(none, R.id.tvDes));
	}

	/**
	 * Builds the screen through its full setup with only the type extra.
	 */
	private RegisterUserProtocalAct open(int type) {
		Intent intent = new Intent().putExtra("type", type);
		return Robolectric.buildActivity(RegisterUserProtocalAct.class, intent).setup().get();
	}

	/**
	 * Reads a TextView's text as a plain String for comparison.
	 */
	private String text(RegisterUserProtocalAct activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}

/*
 * A Robolectric test of the forgotten-password screen. It follows the flow in order: country
 * picker, phone, image captcha, SMS code request and its 60-second countdown, then SMS code check.
 * A correct code signs the user in and moves on to choosing a master. The Screens helpers type,
 * click and wait for toasts, and they read captcha and SMS codes from the test server.
 */
package com.quadavio.stbl.act.login;

import static com.quadavio.stbl.act.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.util.LoginSession;

import apiserver.ApiServer;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
	private final ApiServer server = TestApi.server();

	@Test
	public void smsCodeOpensASessionAndChoosesAMaster() {
		State.User me = server.state.addUser("13800000007", "secret1", "小明");
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		assertEquals("忘记密码", text(a, R.id.tv_title));
		// Requesting a code before a country is chosen is refused.
		click(a, R.id.tvReSendOrTime);
		assertEquals("请选择国家或地区", ShadowToast.getTextOfLatestToast());

		click(a, R.id.linZone);
		ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		TestApi.await(() -> countries.getCount() > 0);
		assertEquals("中国 +86", countries.getItemAtPosition(0));
		countries.performItemClick(null, 0, 0);
		// The list shows "中国 +86", while the chosen value is shown without the space.
		assertEquals("中国+86", text(a, R.id.tvZone));

		type(a, R.id.inputPhone, "13800000007");
		click(a, R.id.tvReSendOrTime);
		toast("请输入验证码");
		captcha(server, () -> a.verifyKey);
		type(a, R.id.input_imgverify, "wrong");
		click(a, R.id.tvReSendOrTime);
		toast("图片验证码错误");
		type(a, R.id.input_imgverify, captcha(server, () -> a.verifyKey));
		click(a, R.id.tvReSendOrTime);
		toast("验证码已发送，请查收短信");
		assertFalse(a.findViewById(R.id.tvReSendOrTime).isEnabled());
		// The countdown starts at 59s; idling 61 seconds of looper time runs it out and re-enables
		// the button.
		assertEquals("59s", text(a, R.id.tvReSendOrTime));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(a.findViewById(R.id.tvReSendOrTime).isEnabled());
		assertEquals("获取验证码", text(a, R.id.tvReSendOrTime));

		// A code is picked that cannot be the real one: if the real code is "000000", "111111" is
		// typed instead.
		type(a, R.id.inputCode, "000000".equals(smsCode(server, "13800000007")) ? "111111" : "000000");
		click(a, R.id.btnOk);
		toast("短信验证码错误");
		type(a, R.id.inputCode, smsCode(server, "13800000007"));
		click(a, R.id.btnOk);
		TestApi.await(a::isFinishing);
		// The stored access token must resolve to this user on the server.
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
		assertStarted(ChooseMasterAct.class, next(a));
	}
}

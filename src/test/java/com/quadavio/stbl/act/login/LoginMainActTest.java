/*
 * Robolectric tests of the login screen covering password login, SMS login with an image captcha
 * and countdown, Weixin login, and links to other screens. Each test seeds users on the test
 * server and opens the screen through open. It drives the views with the Screens helpers and
 * checks toasts, the saved session, and the sequence of started activities. The Weixin tests set
 * the profile returned by UMSocialService before clicking. A saved session makes the screen finish
 * at once, which is why one test clears it before reopening.
 */
package com.quadavio.stbl.act.login;

import static com.quadavio.stbl.act.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.util.LoginSession;
import com.umeng.socialize.controller.UMSocialService;

import apiserver.ApiServer;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class LoginMainActTest {
	private final ApiServer server = TestApi.server();

	private LoginMainAct open(Intent intent) {
		return Robolectric.buildActivity(LoginMainAct.class, intent).setup().get();
	}

	@Test
	public void passwordLoginSavesTheSessionAndEnters() {
		State.User me = server.state.addUser("13800000001", "secret1", "小明");
		LoginMainAct a = open(new Intent());
		// A seven-digit phone number is rejected before any request is sent.
		type(a, R.id.et_phone, "1380000");
		type(a, R.id.et_pwd, "secret1");
		click(a, R.id.btn_ok);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone, "13800000001");
		// A five-character password is rejected, since at least six are required.
		type(a, R.id.et_pwd, "12345");
		click(a, R.id.btn_ok);
		assertEquals("请输入6位数以上的密码", ShadowToast.getTextOfLatestToast());
		// Clearing the recorded toasts keeps an earlier toast from satisfying the next check.
		ShadowToast.reset();
		type(a, R.id.et_pwd, "wrong12");
		click(a, R.id.btn_ok);
		toast("手机号或密码错误");
		// A failed login starts no screen.
		assertNull(next(a));

		type(a, R.id.et_pwd, "secret1");
		click(a, R.id.btn_ok);
		TestApi.await(a::isFinishing);
		String token = LoginSession.getAccessToken(a);
		assertEquals(me, server.state.userByToken(token));
		// This user has no masterid in their profile, so the master chooser opens with entryType
		// 1, followed by the home tab; the SMS test, whose user has one, starts only the home tab.
		Intent master = next(a);
		assertStarted(MasterAct.class, master);
		assertEquals(1, master.getIntExtra("entryType", 0));
		assertStarted(TabHome.class, next(a));
	}

	@Test
	public void smsLoginWithCaptchaAndCountdown() {
		State.User me = server.state.addUser("13800000002", "secret1", "小明");
		me.profile.put("masterid", 1);
		LoginMainAct a = open(new Intent());
		assertEquals("切换动态密码登录", text(a, R.id.btn_change));
		click(a, R.id.btn_change);
		// Idling one second of looper time lets the switch between the two login blocks complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.block_dongtai).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.block_main).getVisibility());
		assertEquals("切换密码登录", text(a, R.id.btn_change));

		captcha(server, () -> a.verifyRandomId);
		TestApi.await(() -> ((ImageView) a.findViewById(R.id.iv_imgverify)).getDrawable() != null);
		type(a, R.id.et_phone2, "13800000002");
		type(a, R.id.et_verify, "wrong");
		click(a, R.id.tv_send);
		toast("图片验证码错误");
		// A wrong captcha starts no countdown.
		assertEquals("", text(a, R.id.tv_time));

		// Tapping the image loads a new captcha, so its code is read only afterwards.
		click(a, R.id.iv_imgverify);
		type(a, R.id.et_verify, captcha(server, () -> a.verifyRandomId));
		click(a, R.id.tv_send);
		String code = smsCode(server, "13800000002");
		// The countdown starts at "(60秒)", and after 61 seconds the text is cleared.
		TestApi.await(() -> text(a, R.id.tv_time).equals("(60秒)"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("", text(a, R.id.tv_time));

		type(a, R.id.et_pwd2, code);
		click(a, R.id.btn_ok);
		TestApi.await(a::isFinishing);
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
		assertStarted(TabHome.class, next(a));
		assertNull(next(a));

		click(a, R.id.btn_change);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.block_main).getVisibility());
	}

	@Test
	public void weixinLogin() throws Exception {
		State.User me = server.state.addUser("13800000003", "secret1", "小明");
		me.profile.put("openid", "wx-known");
		me.profile.put("masterid", 1);
		// With no Weixin profile available, login is refused with a toast.
		UMSocialService.setWeixinProfile(null);
		LoginMainAct a = open(new Intent());
		click(a, R.id.iv_weixin);
		assertEquals("微信登录不可用", ShadowToast.getTextOfLatestToast());

		Map<String, Object> profile = new HashMap<>();
		profile.put("openid", "wx-known");
		// An openid that matches a user's profile signs that user in.
		UMSocialService.setWeixinProfile(profile);
		click(a, R.id.iv_weixin);
		assertEquals("微信登录", text(a, R.id.tv_title));
		TestApi.await(a::isFinishing);
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
		assertStarted(TabHome.class, next(a));

		// Clearing the session keeps the next login screen from finishing at once as a signed-in
		// user.
		RuntimeEnvironment.getApplication().getSharedPreferences("login_session", 0).edit().clear().commit();
		profile.put("openid", "wx-new");
		profile.put("screen_name", "小红");
		UMSocialService.setWeixinProfile(profile);
		// An unknown openid opens registration with the wx flag, the screen_name as name, and an
		// openid, and the login screen stays open.
		LoginMainAct b = open(new Intent());
		click(b, R.id.iv_weixin);
		TestApi.await(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent register = next(b);
		assertStarted(RegisterAct.class, register);
		assertTrue(register.getBooleanExtra("wx", false));
		assertEquals("小红", register.getStringExtra("name"));
		assertNotNull(register.getStringExtra("openid"));
		assertFalse(b.isFinishing());

		click(b, R.id.theme_top_banner);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(b, R.id.btn_change);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("切换密码登录", text(b, R.id.btn_change));
		assertEquals(View.VISIBLE, b.findViewById(R.id.tv_send).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.tv_time).getVisibility());
	}

	@Test
	public void linksToOtherScreens() {
		// A "msg" extra is shown as a toast on opening.
		LoginMainAct a = open(new Intent().putExtra("msg", "请重新登录"));
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		click(a, R.id.btn_reg);
		assertStarted(RegisterAct.class, next(a));
		// Ten digits are rejected by the find-password link, which uses its own message.
		type(a, R.id.et_phone, "1380000000");
		click(a, R.id.btn_find);
		assertEquals("请输入准确的手机号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_phone, "13800000004");
		click(a, R.id.btn_find);
		Intent find = next(a);
		assertStarted(PasswordChangeAct.class, find);
		assertEquals("13800000004", find.getStringExtra("phone"));
		// The password change screen fills in the phone passed along as the "phone" extra.
		PasswordChangeAct change = Robolectric.buildActivity(PasswordChangeAct.class, find).setup().get();
		assertEquals("13800000004", text(change, R.id.inputPhone));

		// With a saved session, a new login screen finishes during setup and goes straight to the
		// home tab.
		TestApi.signIn(a, server.state.addUser("13800000004", "secret1", "小明"));
		LoginMainAct b = open(new Intent());
		assertTrue(b.isFinishing());
		assertStarted(TabHome.class, next(b));
	}
}

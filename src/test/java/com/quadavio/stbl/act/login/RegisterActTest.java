/*
 * Exercises RegisterAct end to end against the in-process API server. One test picks a mentor
 * through SearchUserAct, runs out the SMS countdown and trips the nickname-length check, then
 * registers and checks the stored password, masterid and session token. The other opens the screen
 * in Weixin mode and checks that the openid reaches the server in plain form and that MasterAct,
 * then TabHome, are started. Both go through fill, which needs the screen to have fetched a
 * captcha before it can type the answer and request the SMS code.
 */
package com.quadavio.stbl.act.login;

import static com.quadavio.stbl.act.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.act.im.SearchUserAct;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.util.CryptoUtil;
import com.quadavio.stbl.util.LoginSession;

import apiserver.ApiServer;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterActTest {
	private final ApiServer server = TestApi.server();

	/** Types the form, asks for the SMS code with the captcha and types it. */
	private void fill(RegisterAct a, String name, String phone) {
		// Waits until the server holds the screen's captcha key; the answer is read again when it
		// is typed.
		captcha(server, () -> a.verifyRandomId);
		type(a, R.id.et_name, name);
		type(a, R.id.et_phone, phone);
		type(a, R.id.et_pwd, "secret1");
		type(a, R.id.et_verify, captcha(server, () -> a.verifyRandomId));
		// Sending the SMS makes the server record a code for the phone, which smsCode then waits
		// for.
		click(a, R.id.tv_send);
		type(a, R.id.et_phoneVerify, smsCode(server, phone));
	}

	@Test
	public void registerWithAMentor() throws Exception {
		// A 20x20 PNG served as the mentor's head picture, so choosing the mentor can visibly
		// change the avatar.
		BufferedImage head = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(head, "png", png);
		State.User mentor = server.state.addUser("13900000009", "secret1", "老师");
		mentor.profile.put("imgurl", server.serveFile("head/9.png", png.toByteArray()));
		RegisterAct a = Robolectric.buildActivity(RegisterAct.class).setup().get();
		assertEquals("注册", text(a, R.id.tv_title));

		click(a, R.id.circleIcon);
		ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
		assertStarted(SearchUserAct.class, search.intent);
		assertEquals(99, search.requestCode);
		SearchUserAct s = Robolectric.buildActivity(SearchUserAct.class, search.intent).setup().get();
		type(s, R.id.et_keyword, "老师");
		click(s, R.id.btn_search);
		ListView list = (ListView) s.findViewById(R.id.list);
		TestApi.await(() -> list.getCount() == 1);
		// Choosing the only match sets an OK result, which is handed back to RegisterAct under the
		// same request intent.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		Drawable before = ((ImageView) a.findViewById(R.id.circleIcon)).getDrawable();
		shadowOf(a).receiveResult(search.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		TestApi.await(() -> ((ImageView) a.findViewById(R.id.circleIcon)).getDrawable() != before);

		// A one-character nickname passes fill but fails the length check on submit.
		fill(a, "小", "13800000005");
		TestApi.await(() -> text(a, R.id.tv_send).equals("重发(60秒)"));
		// Advancing the main looper past 60 seconds lets the countdown finish and the send label
		// come back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(a, R.id.tv_send));
		click(a, R.id.btn_ok);
		assertEquals("昵称不能少于2个字", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_name, "小明");
		click(a, R.id.btn_ok);
		TestApi.await(a::isFinishing);
		State.User me = server.state.userByPhone("13800000005");
		assertEquals(mentor.id, me.profile.getLongValue("masterid"));
		assertEquals("secret1", me.password);
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
		assertStarted(TabHome.class, next(a));
	}

	@Test
	public void registerAWeixinAccount() throws Exception {
		// The openid is passed encrypted, and the assertion after registration expects the server
		// to hold the plain value wx-new.
		Intent wx = new Intent().putExtra("wx", true).putExtra("openid", CryptoUtil.encrypt("wx-new")).putExtra("name", "小红");
		RegisterAct a = Robolectric.buildActivity(RegisterAct.class, wx).setup().get();
		assertEquals("微信登录", text(a, R.id.tv_title));
		assertEquals("小红", text(a, R.id.et_name));
		fill(a, "小红", "13800000006");
		click(a, R.id.btn_ok);
		TestApi.await(a::isFinishing);
		State.User me = server.state.userByPhone("13800000006");
		assertEquals("wx-new", me.profile.getString("openid"));
		assertNotEquals("", LoginSession.getAccessToken(a));
		// Weixin registration starts two screens, MasterAct then TabHome, read here in that order.
		assertStarted(MasterAct.class, next(a));
		assertStarted(TabHome.class, next(a));
	}
}

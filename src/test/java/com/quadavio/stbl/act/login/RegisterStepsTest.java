/*
 * Walks the step-by-step sign-up screens against the in-process API server, with one test per
 * screen or path. It covers Weixin sign-in, nickname, city and gender, phone and country, SMS
 * verification and account creation, the head-picture upload and the master choice. The steps hand
 * data on through the application's shared UserItem, so each test seeds that object as the earlier
 * step would leave it and asserts what its own step wrote there.
 */
package com.quadavio.stbl.act.login;

import static com.quadavio.stbl.act.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.act.im.SearchUserAct;
import com.quadavio.stbl.common.CommonWeb;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.LoginSession;
import com.umeng.socialize.controller.UMSocialService;

import apiserver.ApiServer;
import apiserver.RegisterRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class RegisterStepsTest {
	private final ApiServer server = TestApi.server();
	/**
	 * The application cast to MyApplication so tests can seed and read the shared UserItem.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/**
	 * The Weixin profile is set through a static call, so clearing it after each test keeps
	 * step1WeixinSignIn's profile from reaching other tests.
	 */
	@After
	public void noWeixin() {
		UMSocialService.setWeixinProfile(null);
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** The help page a click opens, as CommonWeb shows it: the server's page at path. */
	private void assertHelp(Activity a, int id, String title, String path) {
		click(a, id);
		CommonWeb web = Robolectric.buildActivity(CommonWeb.class, next(a)).setup().get();
		assertEquals(title, text(web, R.id.tv_title));
		assertEquals(app.getString(R.string.api_base_url) + path, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/**
	 * Taps the item at that index in the most recent AlertDialog, such as the province and city
	 * lists or the photo source menu.
	 */
	private static void pick(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void step1NicknameCityGenderAndAgreement() {
		server.state.addUser("13900000001", "secret1", "老王");
		RegisterStep1Act a;
		// Tapping the city field before the tree has arrived must show the no-data toast, so that
		// tap happens while the state monitor is held.
		synchronized (server.state) { // holds the city tree back
			a = open(RegisterStep1Act.class);
			click(a, R.id.tvZone);
			assertEquals("还没有获取到数据", ShadowToast.getTextOfLatestToast());
		}
		assertEquals("1/3 填写昵称", text(a, R.id.tv_title));
		TestApi.await(() -> a.provinces != null);
		click(a, R.id.tvZone);
		// Province index 1, then city index 1 in the follow-up list, gives 深圳.
		pick(1);
		pick(1);
		assertEquals("深圳", text(a, R.id.tvZone));
		// Female is stored as gender 1, as the UserItem check shows.
		click(a, R.id.rbFemale);
		click(a, R.id.btnOk);
		toast("昵称不能为空");
		type(a, R.id.inputNick, "老王");
		click(a, R.id.btnOk);
		// Rejected because 老王 is already a server user from the start of the test.
		toast("该昵称已被使用");
		type(a, R.id.inputNick, "小明");
		click(a, R.id.btnOk);
		// The nickname check is a server round trip, so the test waits for the next screen instead
		// of checking for it at once.
		TestApi.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertStarted(RegisterStep2Act.class, next(a));
		UserItem user = app.getUserItem();
		assertEquals("小明", user.getNickname());
		assertEquals("深圳", user.getCityname());
		assertEquals(1, user.getGender());
		assertHelp(a, R.id.tvUserProtocal, "用户协议", "/help/agreement.html");
	}

	@Test
	public void step1WeixinSignIn() {
		RegisterStep1Act a = open(RegisterStep1Act.class);
		// With no Weixin profile set, the tap reports Weixin as unavailable and the latest dialog
		// is closed again.
		click(a, R.id.iv_weixin_login);
		toast("微信登录不可用");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Map<String, Object> profile = new HashMap<>();
		profile.put("openid", "wx-2");
		profile.put("unionid", "un-2");
		UMSocialService.setWeixinProfile(profile);
		click(a, R.id.iv_weixin_login);
		// The profile's openid wx-2 matches no server user yet.
		toast("该微信尚未注册");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Once a user holds openid wx-2, the same tap signs that user in, fills the shared
		// UserItem and goes to RegisterChooseMaster.
		server.state.addUser("13900000002", "secret1", "老李").profile.put("openid", "wx-2");
		click(a, R.id.iv_weixin_login);
		TestApi.await(a::isFinishing);
		assertStarted(RegisterChooseMaster.class, next(a));
		assertEquals("老李", app.getUserItem().getNickname());
		assertNotNull(server.state.userByToken(LoginSession.getAccessToken(a)));
	}

	@Test
	public void step2PhoneAndCountry() {
		// Step 2 writes phone, password and prefix into the shared UserItem, so one must be
		// present.
		app.setUserItem(new UserItem());
		server.state.addUser("13900000002", "secret1", "老李");
		RegisterStep2Act a = open(RegisterStep2Act.class);
		assertEquals("2/3 账号密码", text(a, R.id.tv_title));
		type(a, R.id.inputPhone, "13900000002");
		type(a, R.id.inputPwd, "12345");
		click(a, R.id.btnOk);
		toast("请输入6位数以上的密码");
		type(a, R.id.inputPwd, "secret1");
		click(a, R.id.btnOk);
		toast("请先选择国家地区");
		TestApi.await(() -> a.countries != null);
		click(a, R.id.linZone);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 3, 3);
		assertEquals("美国+1", text(a, R.id.tvZone));
		click(a, R.id.btnOk);
		toast("该手机号已注册");
		type(a, R.id.inputPhone, "13800000001");
		click(a, R.id.btnOk);
		TestApi.await(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertStarted(RegisterStep3Act.class, next(a));
		assertEquals("13800000001", app.getUserItem().getTelphone());
		assertEquals("secret1", app.getUserItem().getLoginPwd());
		assertEquals("1", app.getUserItem().getPhonePrex());
	}

	@Test
	public void step3VerifiesThePhoneAndRegisters() {
		// The UserItem as steps 1 and 2 would leave it, with prefix 86.
		UserItem user = new UserItem();
		user.setNickname("小明");
		user.setTelphone("13800000001");
		user.setPhonePrex("86");
		user.setLoginPwd("secret1");
		user.setGender(1);
		app.setUserItem(user);
		RegisterStep3Act a = open(RegisterStep3Act.class);
		assertEquals("3/3 验证手机", text(a, R.id.tv_title));
		assertEquals("当前手机号码：+86  13800000001", text(a, R.id.tvLabelPhone));
		// Opening step 3 already requests an SMS code and starts the 60 second resend countdown.
		toast("已经发送短信验证码,请查收");
		assertEquals("重发验证码60s", text(a, R.id.tvReSend));
		// Idling the main looper 61 seconds ends the countdown so the resend link works again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(a, R.id.tvReSend));
		click(a, R.id.tvReSend);
		toast("已经发送短信验证码,请查收");
		click(a, R.id.tvHumanSercie);
		assertEquals(Uri.parse("tel:4000000000"), next(a).getData());

		type(a, R.id.inputCode, "000000");
		click(a, R.id.btnOk);
		toast("短信验证码错误");
		// With the recorded code, the account is created on the server, the session token is saved
		// and the new user id goes into the shared UserItem.
		type(a, R.id.inputCode, smsCode(server, "13800000001"));
		click(a, R.id.btnOk);
		toast("注册成功");
		assertStarted(RegisterAddHeadAct.class, next(a));
		State.User me = server.state.userByPhone("13800000001");
		assertEquals("secret1", me.password);
		assertEquals(1, me.profile.getIntValue("gender"));
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
		assertEquals(me.id, app.getUserItem().getUserid());
	}

	@Test
	public void addHeadUploadsThePickedPhoto() throws Exception {
		State.User me = server.state.addUser("13800000001", "secret1", "小明");
		TestApi.signIn(app, me);
		app.setUserItem(new UserItem());
		RegisterAddHeadAct a = open(RegisterAddHeadAct.class);
		assertEquals("完善资料", text(a, R.id.tv_title));
		// Confirming without a picture shows an alert instead of uploading.
		click(a, R.id.btnOk);
		assertEquals("请先上传头像", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The top-right action skips the picture and moves on to choosing a master.
		click(a, R.id.top_right);
		assertStarted(RegisterChooseMaster.class, next(a));

		click(a, R.id.imgHead);
		// Item 0 of the source menu opens the gallery picker.
		pick(0);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File png = File.createTempFile("head", ".png");
		// A small file beginning with the PNG signature bytes, returned as the picked photo.
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// Uploading puts the picture URL into the server profile's imgurl and the same URL into
		// the shared UserItem.
		click(a, R.id.btnOk);
		toast("头像上传成功");
		assertStarted(RegisterChooseMaster.class, next(a));
		String url = me.profile.getString("imgurl");
		assertEquals(url, app.getUserItem().getImgurl());
	}

	@Test
	public void chooseMasterByCodeOrRecommendationAndJoin() {
		State.User zhang = server.state.addUser("13900000003", "secret1", "张师傅");
		State.User li = server.state.addUser("13900000004", "secret1", "李师傅");
		zhang.profile.put("roleflag", 1);
		li.profile.put("roleflag", 1);
		State.User me = server.state.addUser("13800000001", "secret1", "小明");
		TestApi.signIn(app, me);
		// Opened first so the final step can check that joining a master also finishes this
		// earlier screen.
		RegisterAddHeadAct earlier = open(RegisterAddHeadAct.class);
		RegisterChooseMaster a = open(RegisterChooseMaster.class);
		assertEquals("选择师傅", text(a, R.id.tv_title));
		a.onBackPressed();
		assertFalse(a.isFinishing());
		click(a, R.id.btnOk);
		assertEquals("邀请码必填", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(a, R.id.tvChangeInviteCodeOk);
		toast("请先输入邀请码");
		type(a, R.id.inputLabelCode, "NOCODE");
		click(a, R.id.tvChangeInviteCodeOk);
		toast("邀请码不存在");
		String code = RegisterRoutes.withInviteCode(zhang).getString("invitecode");
		type(a, R.id.inputLabelCode, code);
		click(a, R.id.tvChangeInviteCodeOk);
		TestApi.await(() -> text(a, R.id.tvNick).equals("张师傅"));
		assertEquals(code, text(a, R.id.tvLabelCode));

		// Tapping the shown code opens a dialog for entering a different one; confirming it loads
		// 李师傅 and closes the dialog.
		click(a, R.id.tvLabelCode);
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) change.findViewById(R.id.input)).setText(RegisterRoutes.withInviteCode(li).getString("invitecode"));
		change.findViewById(R.id.btnOk).performClick();
		TestApi.await(() -> text(a, R.id.tvNick).equals("李师傅"));
		assertFalse(change.isShowing());

		click(a, R.id.linSearch);
		// Search and the system recommendation both start for a result with request code 101.
		ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
		assertStarted(SearchUserAct.class, search.intent);
		assertEquals(101, search.requestCode);
		click(a, R.id.tvSystem);
		ShadowActivity.IntentForResult recommend = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(101, recommend.requestCode);
		MasterRecommendAct r = Robolectric.buildActivity(MasterRecommendAct.class, recommend.intent).setup().get();
		ListView list = (ListView) r.findViewById(R.id.list);
		TestApi.await(() -> list.getCount() == 2);
		// Row 0 of the two recommended masters is 张师傅, and delivering that result restores both
		// his nickname and his invite code.
		list.performItemClick(null, 0, 0);
		shadowOf(a).receiveResult(recommend.intent, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		assertEquals("张师傅", text(a, R.id.tvNick));
		assertEquals(code, text(a, R.id.tvLabelCode));
		assertHelp(a, R.id.tvInviteCodeDesp, "邀请码说明", "/help/invitecode.html");

		// Joining sets the server masterid to 张师傅, starts TabHome and finishes both this screen
		// and the head-picture screen opened earlier.
		click(a, R.id.btnOk);
		toast("拜师成功");
		assertStarted(TabHome.class, next(a));
		assertTrue(a.isFinishing() && earlier.isFinishing());
		assertEquals(zhang.id, me.profile.getLongValue("masterid"));
		assertEquals(me, server.state.userByToken(LoginSession.getAccessToken(a)));
	}
}

/*
 * First registration step: it collects a nickname, gender and city, or signs the user in with
 * Weixin. onCreate requests the province and city tree, prefills fields from the UserItem held by
 * MyApplication (creating one if missing), and hides the Weixin entry when offline or already
 * authorized. The city picker only works after the tree arrives in onResponse. OK checks that the
 * nickname is not empty, then posts it to "user/check/nickname" with NicknameCheckCallback. The
 * Weixin path runs from shareListener to loginWithWeixin to loginCallback, ending in
 * onLoginSuccess, which saves the session and opens RegisterChooseMaster or TabHome.
 */
package com.quadavio.stbl.act.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.api.utils.live.LiveRoomManager;
import com.quadavio.stbl.common.CommonWeb;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.ProvinceItem;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.UserRole;
import com.quadavio.stbl.model.WxInfo;
import com.quadavio.stbl.request.WxLoginApi;
import com.quadavio.stbl.util.CommonShare;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ImageLoader;
import com.quadavio.stbl.util.PrefsUtil;
import com.quadavio.stbl.util.LoginSession;
import com.quadavio.stbl.util.ApiCall;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.util.LoadingUtil;
import com.quadavio.stbl.util.CityPicker;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.CryptoUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.quadavio.stbl.util.TencentUtil;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;
import java.util.Map;

// 注册步骤1：填写昵称
public class RegisterStep1Act extends ThemeActivity implements
		OnClickListener, ResponseCallback, CityPicker.OnCitySelectedListener {

	RadioGroup genderGroup;
	LinearLayout weixinLayout;
	TextView zoneView, protocolView;
	EditText nickInput;
	List<ProvinceItem> provinces;
	boolean destroyed;
	/**
	 * selfActivity and hostActivity both hold this activity; the anonymous callbacks below use
	 * them where an Activity is needed.
	 */
	RegisterStep1Act selfActivity;
	UserItem currentUser;
	WxInfo wxInfo;
	UMSocialService shareService;
	Activity hostActivity;
	ImageView weixinIcon;
	/**
	 * Rendered through Html.fromHtml as a grey prefix followed by bold, gold protocol text.
	 */
	final String protocolText = "<font color='#999999'>注册即表示同意</font><font color='#c48700'><b>用户协议</b></font>";
	/**
	 * -1 until GenderCheckedListener changes it; saveUserInfo stores whatever value it holds at
	 * that moment.
	 */
	int gender = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_step1);
		hostActivity = this;
		setTopTitle("1/3 填写昵称");
		selfActivity = this;
		findViewById(R.id.btnOk).setOnClickListener(this);

		weixinIcon = (ImageView) findViewById(R.id.iv_weixin_login);
		weixinLayout = (LinearLayout) findViewById(R.id.linWeixin);
		weixinIcon.setOnClickListener(this);

		nickInput = (EditText) findViewById(R.id.inputNick);
		zoneView = (TextView) findViewById(R.id.tvZone);
		protocolView = (TextView) findViewById(R.id.tvUserProtocal);
		protocolView.setText(Html.fromHtml(protocolText));
		zoneView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		genderGroup = (RadioGroup) findViewById(R.id.radioGroup);
		genderGroup
				.setOnCheckedChangeListener(new GenderCheckedListener(
						this));

		// Registered so a later step can close this screen with RegisterActivityManager.finishAll.
		RegisterActivityManager.add(RegisterStep1Act.this);

		loadCityTree();
		fillUserInfo();
		// Checked only once at creation; the Weixin entry is not shown again if the network
		// returns later.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			weixinLayout.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		RegisterActivityManager.remove(this);
	}

	void fillUserInfo() {
		MyApplication myApplication = (MyApplication) this.getApplication();
		currentUser = myApplication.getUserItem();
		// Guarantees that the application holds a UserItem, so later writes to currentUser reach
		// the shared object.
		if (currentUser == null) {
			currentUser = new UserItem();
			myApplication.setUserItem(currentUser);
		}
		// A non-null openid means Weixin authorization already happened, so that entry is hidden.
		if (currentUser.getOpenid() != null) {
			// 已经授权过了
			weixinLayout.setVisibility(View.GONE);

		}
		if (currentUser.getNickname() != null) {
			nickInput.setText(currentUser.getNickname());
		}
		// Both openid and an image URL are needed to show the third-party avatar in place of the
		// nickname tip.
		if (currentUser.getOpenid() != null
				&& currentUser.getImgurl() != null) {
			// 第三方登录
			findViewById(R.id.imgLin).setVisibility(View.VISIBLE);
			findViewById(R.id.linNickTip).setVisibility(View.GONE);
			ImageView imgHead = (ImageView) findViewById(R.id.imgHead);
			ImageLoader
					.load(this, currentUser.getImgurl(), imgHead);
		} else {
			findViewById(R.id.imgLin).setVisibility(View.GONE);
			findViewById(R.id.linNickTip).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.iv_weixin_login:
			// The overlay is dismissed on null data, on login failure, or in onLoginSuccess.
			LoadingUtil.show(this, "请稍候", true);
			shareService = CommonShare.loginWeixin(this,shareListener );
			break;
		case R.id.btnOk:
			checkNickname();
			break;
		case R.id.tvZone:
			// provinces stays null until the city tree request succeeds, and a failed request
			// leaves it null.
			if (provinces == null) {
				showToast("还没有获取到数据");
			} else {
				hideKeyboard();
				CityPicker cityPicker = new CityPicker();
				cityPicker.setOnCitySelectedListener(this);
				cityPicker.show(this, provinces);
			}
			break;
		case R.id.tvUserProtocal:
			// 用户协议
			String instrUrl = (String) PrefsUtil.get("regis_instrod", "");
			it = new Intent(this, CommonWeb.class);
			it.putExtra("url", instrUrl);
			it.putExtra("title", "用户协议");
			startActivity(it);
			break;

		}
	}
	

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(this.INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so it works even when no view has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	void saveUserInfo() {
		LogUtil.log("genderType:" + gender);
		String nick = nickInput.getText().toString();
		currentUser.setGender(gender);
		currentUser.setNickname(nick);
		// An empty city label leaves the earlier city name on the user unchanged.
		if (!zoneView.getText().toString().equals("")) {
			currentUser.setCityname(zoneView.getText().toString());
		}
		MyApplication myapplication = (MyApplication) this.getApplication();
		myapplication.setUserItem(currentUser);
	}

	// 检查昵称的合法性
	void checkNickname() {
		String nick = nickInput.getText().toString();
		// Only an empty nickname is rejected here; any other value goes to the server, whose reply
		// is handled by NicknameCheckCallback rather than onResponse.
		if (nick.equals("")) {
			showToast("昵称不能为空");
		} else {
			RequestParams params = new RequestParams();
			params.put("nickname", nick);
			ApiClient client = new ApiClient(this);
			client.post("user/check/nickname", params,
					new NicknameCheckCallback(this));
		}
	}

	void loadCityTree() {
		ApiClient client = new ApiClient(this);
		// Sent with no parameters; the reply arrives in onResponse under "common/citytree/show".
		client.post("common/citytree/show",
				null, this);
	}
	

	SocializeListeners.UMDataListener shareListener = new SocializeListeners.UMDataListener() {

		/** 获得授权之前回调 */
		@Override
		public void onStart() {
			LoadingUtil.show(hostActivity, "请稍候", true);
		}

		/** 获得用户数据 */
		@Override
		public void onComplete(int status, Map<String, Object> data) {
			// Null data ends the Weixin flow with a toast; no login request is made.
			if (data == null) {
				LoadingUtil.dismiss();
				ToastUtil.showToast(hostActivity, "授权失败");
				return;
			}
			wxInfo = TencentUtil.parseWxInfo(data);
			loginWithWeixin(wxInfo);
		}
	};


	@Override
	public void onResponse(String url, String resultString) {
		BaseItem baseItem = JsonUtil.parseObject(resultString, BaseItem.class);
		if (baseItem.getIssuccess() == 1) {
			String resultJson = JsonUtil.toJson(baseItem.getResult());
			switch (url) {
			case "common/citytree/show":
				provinces = JsonUtil.parseList(resultJson, ProvinceItem.class);
				break;
			}
		} else {
			// Error code 101 gets no toast; every other failure shows the server's message.
			if (baseItem.getIssuccess() != 101) {
				ToastUtil.showToast(this, baseItem.getErr().getMsg());
			}
		}
	}

	@Override
	public void onCitySelected(String zoneCode, String zoneName) {
		zoneView.setText(zoneName);

	}

	private void loginWithWeixin(WxInfo wxInfo) {
		LogUtil.log("step1:wxLogin");
			// openid and unionid are encrypted with CryptoUtil before sending; an exception here
			// is only printed, and loginCallback is never reached.
			try {
				// 进行微信登陆
				WxLoginApi.create(CryptoUtil.encrypt(wxInfo.openid),
						CryptoUtil.encrypt(wxInfo.unionid))
						.setCallback(this, loginCallback).start();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	

	private ApiCall.Callback<AuthToken> loginCallback = new ApiCall.Callback<AuthToken>() {
		@Override
		protected void onSuccess(AuthToken response) {
			onLoginSuccess(response);
		}

		@Override
		public void onFailure(BaseItem baseItem) {
			LoadingUtil.dismiss();
			ToastUtil.showToast(hostActivity, baseItem.getErr().getMsg());
		}
	};

	private void onLoginSuccess(AuthToken authToken) {
		LogUtil.log("step1.loginSuccess");
		LoadingUtil.dismiss();

		// Role flag and masterid are both null-guarded.
		LoginSession.save(selfActivity, authToken.getAccesstoken(),
				authToken.getRefreshtoken(), authToken.getUserid(),
				authToken.getRongyuntoken(),
				authToken.getUserinfo() != null ? authToken.getUserinfo()
						.getRoleflag() : null,
				authToken.getUserinfo() != null ? authToken.getUserinfo()
						.getMasterid() + "" : null,
				authToken.getExpiriestime());
		LiveRoomManager.getInstance().setLiveRoomToken(authToken.getLiveRoomToken());

		// Stores userinfo as it arrives, even when it is null.
		MyApplication.getInstance().setUserItem(authToken.getUserinfo());

			try {
				// A null userinfo is treated as role 0 for this check; any exception skips
				// navigation, but finish() below still runs.
				if (UserRole.isNotMaster(Integer
						.valueOf(authToken.getUserinfo() != null ? authToken.getUserinfo().getRoleflag() : 0))) {
					Intent intent = new Intent(this,
							RegisterChooseMaster.class);

					startActivity(intent);
				} else {
					Intent intent = new Intent(this, TabHome.class);
					startActivity(intent);
				}

			} catch (Exception e) {

			}
			// Closes only this step, without RegisterActivityManager.finishAll.
			finish();
	}

}

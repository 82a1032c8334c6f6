/*
 * Final registration step: verifies the phone by SMS code and submits the account. onCreate reads
 * the UserItem filled by earlier steps, shows the number and immediately requests a code. The
 * activity is its own ResponseCallback, and onResponse branches on the request path passed as the
 * tag. A successful code request starts a 60-second countdown on handler that blocks resending
 * until it ends. A successful registration saves the returned tokens and opens the next screen.
 */
package com.quadavio.stbl.act.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.api.utils.live.LiveRoomManager;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.CryptoUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LoadingUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.LoginSession;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.wxapi.PasswordEncryptor;

/**
 * 注册验证码
 */
public class RegisterStep3Act extends ThemeActivity implements View.OnClickListener, ResponseCallback{

	TextView phoneLabel, resendButton;
	EditText codeInput;
	/**
	 * Created when the activity is constructed on the main thread, so posted countdown ticks run
	 * there and may update the button.
	 */
	Handler handler = new Handler();
	/**
	 * The shared object from earlier steps. register reads the nickname, password, gender, image
	 * URL and openid from it, so the nickname and password must be non-null by then.
	 */
	UserItem user;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step3);
		setTitle(new Object[]{"3/3 验证手机"});
		user = ((MyApplication)getApplication()).getUserItem();
		phoneLabel = (TextView) findViewById(R.id.tvLabelPhone);
		String label = "当前手机号码：+" + user.getPhonePrex() + "  " + user.getTelphone();
		phoneLabel.setText(label);
		codeInput = (EditText) findViewById(R.id.inputCode);
		resendButton = (TextView) findViewById(R.id.tvReSend);
		resendButton.setOnClickListener(this);
		findViewById(R.id.tvHumanSercie).setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
		// Opening the screen sends an SMS without any tap.
		sendCode();
        RegisterActivityManager.add(this);
	}
	
	void sendCode(){
		LogUtil.log( user.getPhonePrex()+"___________"+ user.getTelphone());
		RequestParams data = new RequestParams();
		data.put("areacode", user.getPhonePrex());
		data.put("phone", user.getTelphone());
		// The path, leading slash included, is also the tag that onResponse matches against, so
		// both literals must stay identical.
		new ApiClient(this).request("/auth/phonecode/regisget", data, this);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		RegisterActivityManager.remove(this);
		// Drops any pending tick so the countdown cannot touch views after destroy.
		handler.removeCallbacks(countdownTask);
	};
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnOk:
			 register();
			break;
		case R.id.tvHumanSercie:
			dial("4000000000");
			break;
		case R.id.tvReSend:
			sendCode();
			break;
		}
		
	}
	
	 /**
	  * Each tick reposts through startCountdown with one second less. Starting from 60, the button
	  * shows 60s, 59s … 1s; the tick after 1s restores the text and listener instead of showing
	  * 0s.
	  */
	 Runnable countdownTask = new Runnable() {

			public void run() {
				if (countdown > 1) {
					startCountdown(countdown - 1);
				} else {
					resendButton.setText("重新获取验证码");
					resendButton.setOnClickListener(RegisterStep3Act.this);
				}
			}
		};
		/**
		 * Seconds currently shown on the button; written only by startCountdown.
		 */
		private int countdown;


		private void startCountdown(int sec) {
			// Negative values are ignored. A value of 0 shows 0s, then restores the button one
			// second later.
			if (sec < 0) {
				return;
			}
			countdown = sec;
			resendButton.setText("重发验证码" + sec + "s");
			handler.postDelayed(countdownTask, 1000);
		}
	
   public void register() {

		String nickname = user.getNickname();
		String pwd = user.getLoginPwd();
		String code = codeInput.getText().toString();
		String phone=user.getTelphone();
		// The nickname is checked before the password and returns early; both values come from
		// earlier screens, not from this one.
		if (nickname.length() < 2) {
			ToastUtil.show(this, "昵称不能少于2个字");
			return;
		}
		if (pwd.length() < 6) {
			ToastUtil.show(this, "请输入6位数以上的密码");
		} else {
			// Only the encoded form is sent; the plain password stays in UserItem.
			String encodedPwd = PasswordEncryptor.encrypt(pwd, null);
			RequestParams data = new RequestParams();
			data.put("areacode", user.getPhonePrex());
			data.put("phone",  phone);
			data.put("pwd", encodedPwd);
			data.put("nickname", nickname);
			data.put("verifycode", code);
			data.put("sex",user.getGender());
			// headimgurl is sent only when present, while sex is always sent.
			if(user.getImgurl() != null){
				data.put("headimgurl", user.getImgurl());
			}
			LogUtil.log("性别和城市:"+ user.getGender()+":"+user.getCityname());
			// An openid marks an authorized sign-up: opentype 1 plus encrypted openid and unionid.
			// If encryption throws, the method aborts before the loading dialog is shown, so
			// nothing needs dismissing.
			if(user.getOpenid() != null){
				data.put("opentype",1);
				try {
					LogUtil.log("微信加密前密后:"+ user.getOpenid()+"_________"+user.getUnionid());
					data.put("openid",CryptoUtil.encrypt(user.getOpenid()));
					data.put("unionid",CryptoUtil.encrypt(user.getUnionid()));
					LogUtil.log("微信openId加密后:"+ CryptoUtil.encrypt(user.getOpenid())+"_________"+CryptoUtil.encrypt(user.getUnionid()));
				} catch (Exception e) {
					ToastUtil.show(this,"授权数据异常,请稍候重试");
					return;
				}
			}
			LoadingUtil.show(this, "注册中...");
			new ApiClient(this).request("v1/auth/user/register", data, this);
		}
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem baseItem = JsonUtil.fromJson(data, BaseItem.class);
			// 1 means success. Code 101 fails silently, and any other code toasts the server
			// message. Loading is dismissed only for the register tag, because the code request
			// never shows it.
			if (baseItem.getIssuccess() != 1) {
				if(baseItem.getIssuccess() != 101)
					ToastUtil.show(this, baseItem.getErr().getMsg());
				if(tag.equals("v1/auth/user/register")) LoadingUtil.dismiss();
			} else {
				// The result is serialized back to JSON so it can be parsed into the type each
				// branch needs.
				String result = JsonUtil.toJson(baseItem.getResult());
				switch (tag) {
				case "/auth/phonecode/regisget":
					showToast("已经发送短信验证码,请查收");
					startCountdown(60);
					// Clearing the listener makes taps ignored during the countdown; countdownTask
					// sets it again when the countdown ends.
					resendButton.setOnClickListener(null);
					break;
				case "v1/auth/user/register":
					//注册成功
					LoadingUtil.dismiss();
					ToastUtil.show(this, "注册成功");
					AuthToken authToken = JsonUtil.fromJson(result, AuthToken.class);
					// When userinfo is null, roleflag and masterid are passed as null. Otherwise
					// masterid is turned into a string through + "".
					LoginSession.save(this, authToken.getAccesstoken(), authToken.getRefreshtoken(),
							authToken.getUserid(), authToken.getRongyuntoken(),
							authToken.getUserinfo() == null ? null : authToken.getUserinfo().getRoleflag(),
									authToken.getUserinfo() == null ? null : authToken.getUserinfo().getMasterid()+"", authToken.getExpiriestime());
					LiveRoomManager.getInstance().setToken(authToken.getLiveRoomToken());
					((MyApplication)getApplication()).setUserInfo(authToken.getUserinfo());
					// Users without an openid go on to RegisterAddHeadAct; those with one go to
					// RegisterChooseMaster.
					if (user.getOpenid() ==null) {
						openActivity(RegisterAddHeadAct.class);
					} else {
						openActivity(RegisterChooseMaster.class);
					}
					break;
				default:
					break;
				}
			}
			
	}


}

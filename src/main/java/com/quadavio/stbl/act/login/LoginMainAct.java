/*
 * Runs the login screen in three modes held in mode: 0 for phone and password, 1 for phone and SMS
 * code guarded by an image captcha, and 2 for WeChat authorization. onClick dispatches the buttons
 * according to mode. Requests go through HttpRequest with this activity as the callback, and
 * onSuccess and onFailure branch on the request path string. A successful login passes the parsed
 * AuthToken to saveLoginAndEnter, which stores the session, opens the home tabs and posts
 * LoginFinishEvent over EventBus so the subscribed login and registration screens finish. Switches
 * between modes 0 and 1 are animated and end in setMode, and the SMS countdown is shared between
 * the countdown field and countdownTask.
 */
package com.quadavio.stbl.act.login;

import java.util.Map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.api.utils.live.LiveRoomManager;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.util.AccountPrefs;
import com.quadavio.stbl.util.CommonShare;
import com.quadavio.stbl.util.CryptoUtil;
import com.quadavio.stbl.util.HttpRequest;
import com.quadavio.stbl.util.ImageResultCallback;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.LoginSession;
import com.quadavio.stbl.util.ProgressDialogUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.wxapi.PasswordEncryptor;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

public class LoginMainAct extends LoginBaseAct implements ImageResultCallback{
	Animation leaveAnim;
	Animation enterAnim;
	FrameLayout frameLayout;
	View mainBlock;//手机+密码登录
	View dongtaiBlock;//手机号码+手机验证码登录 
	EditText phoneEdit;
	EditText pwdEdit;
	View deleteButton;
	EditText phone2Edit;
	EditText pwd2Edit;
	View deleteButton2;
	TextView sendText;
	TextView timeText;
	EditText verifyEdit; //图片验证码
	ImageView verifyImage;
	/**
	 * Random id returned with the captcha image. It stays null until the first image arrives, and
	 * the send-SMS click refuses to send while it is null.
	 */
	String verifyRandomId;
	View weixinBlock;
	View verifyBlock;
	View twoBlock;
	ProgressDialog progressDialog;
	
	Button changeButton;
	/**
	 * Seconds left before another SMS code may be requested; 0 or less allows a send. onSuccess
	 * sets it to 60 for the phone-code request.
	 */
	int countdown=0;
	Handler handler=new Handler();
	int mode;
	/**
	 * Assigned only in setMode(2); when it is null the WeChat-specific view changes are skipped.
	 */
	UMSocialService shareService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		// Registration lets onEvent(LoginFinishEvent) close this screen; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initViews();
		progressDialog = ProgressDialogUtil.create(this);
		
		String msg=getIntent().getStringExtra("msg");
		if(msg!=null){
			ToastUtil.show(this, msg);
		}
		
		// A stored non-empty access token skips the form entirely: the home tabs open and this
		// activity finishes right away.
		if(!LoginSession.getAccessToken(this).equals("")){
			startActivity(new Intent(this,TabHome.class));
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Drops any pending countdown tick so none runs after the activity is destroyed.
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}

	private void initViews(){
		mode=0;
		
		frameLayout=(FrameLayout)findViewById(R.id.frame);
		mainBlock=findViewById(R.id.block_main);
		dongtaiBlock=findViewById(R.id.block_dongtai);
		phoneEdit=(EditText)findViewById(R.id.et_phone);
		pwdEdit=(EditText)findViewById(R.id.et_pwd);
		phone2Edit=(EditText)findViewById(R.id.et_phone2);
		pwd2Edit=(EditText)findViewById(R.id.et_pwd2);
		verifyEdit=(EditText)findViewById(R.id.et_verify);
		twoBlock=findViewById(R.id.block_two);
		weixinBlock=findViewById(R.id.block_weixin);
		verifyBlock=findViewById(R.id.block_verify);
		
		deleteButton=findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		deleteButton2=findViewById(R.id.iv_delete2);
		deleteButton2.setOnClickListener(this);
		
		
		timeText=(TextView)findViewById(R.id.tv_time);
		sendText=(TextView)findViewById(R.id.tv_send);
		sendText.setOnClickListener(this);
		
		verifyImage=(ImageView)findViewById(R.id.iv_imgverify);
		verifyImage.setOnClickListener(this);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.btn_find).setOnClickListener(this);
		changeButton=(Button)findViewById(R.id.btn_change);
		changeButton.setOnClickListener(this);
		findViewById(R.id.iv_weixin).setOnClickListener(this);
		
		// Both phone fields are prefilled from AccountPrefs, which loginWithPassword updates
		// before each request.
		phoneEdit.setText(AccountPrefs.getPhone(this));
		phone2Edit.setText(AccountPrefs.getPhone(this));
		
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the password field has text.
				deleteButton.setVisibility(s.length()==0?View.GONE:View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		pwd2Edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				deleteButton2.setVisibility(s.length()==0?View.GONE:View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		// leaveAnim moves a view from its place one full width to the left. enterAnim brings
		// a view in from one width to the right. Both last 300 ms so the two blocks move in step.
		leaveAnim=new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,0f,   
				Animation.RELATIVE_TO_SELF,-1f,  
				Animation.RELATIVE_TO_SELF,0f,   
				Animation.RELATIVE_TO_SELF,0f);     
		leaveAnim.setDuration(300);  
		
		enterAnim=new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,1f,  
				Animation.RELATIVE_TO_SELF,0f,   
				Animation.RELATIVE_TO_SELF,0f,   
				Animation.RELATIVE_TO_SELF,0f);    
		enterAnim.setDuration(300);
		
		// Applies the mode-0 layout and clears the password before the user sees the form.
		setMode(mode);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			// In mode 2 this passes null, which only shows the "no authorization" toast. The
			// actual WeChat login starts from umDataListener.
			switch(mode){
			case 0:
				loginWithPassword();
				break;
			case 1:
				loginWithSms();
				break;
			case 2:
				loginWithWeixin(null);
				break;
			}
			
			break;
		case R.id.iv_delete:
			pwdEdit.setText("");
			break;
		case R.id.tv_send:
			//发送手机验证码 
			if(countdown<=0){
				if(verifyRandomId==null){
					ToastUtil.show(this, "请输入验证码");
					refreshVerifyCode();
					break;
				}
				
				String phoneString=phone2Edit.getText().toString();
				if(phoneString.length()==0){
					ToastUtil.show(this, "请输入手机号码");
					break;
				}
				String verifyString=verifyEdit.getText().toString();
				String phoneCodeString="";
				sendSmsCode(phoneString, phoneCodeString, verifyRandomId, verifyString);
			}
			break;
		case R.id.iv_imgverify:
			refreshVerifyCode();
			break;
		case R.id.iv_delete2:
			pwd2Edit.setText("");
			break;
		case R.id.btn_change:
			// Toggles between modes 0 and 1 with an animation. In mode 2 the button reads "没有帐号"
			// and opens registration instead.
			switch(mode){
			case 0:
				startSwitchAnimation(1);
				break;
			case 1:
				startSwitchAnimation(0);
				break;
			case 2:
				Intent intent=new Intent(LoginMainAct.this, RegisterAct.class);
				startActivity(intent);
				break;
			}
			break;
		case R.id.btn_reg:
			Intent intent=new Intent(LoginMainAct.this, RegisterAct.class);
			startActivity(intent);
			break;
		case R.id.btn_find:
			String phoneString="";
			if(mode==1){
				phoneString=phone2Edit.getText().toString();
			}else{
				phoneString=phoneEdit.getText().toString();
			
			}
			// Password recovery requires exactly 11 characters, whereas the login methods only
			// reject fewer than 11.
			if(phoneString.length() != 11){
				ToastUtil.show(this, "请输入准确的手机号码");
				break;
			}
			intent=new Intent(LoginMainAct.this, PasswordChangeAct.class);
			intent.putExtra("phone", phoneString);
			startActivity(intent);
			break;
		case R.id.iv_weixin:
			// The WeChat icon goes straight to mode 2 without any animation.
			setMode(2);
			break;
		}
	}

	/**
	 * Both blocks are made visible and animated together. The new mode is applied only when
	 * enterAnim ends, and setMode then hides the outgoing block. Listeners are set again on
	 * every call because both animation objects are shared.
	 */
	private void startSwitchAnimation(int new_mode){
		leaveAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override  
			public void onAnimationRepeat(Animation animation) {
				   
			}  
			
			@Override  
			public void onAnimationEnd(Animation animation) {  
				   
			} 
		});
		
		enterAnim.setAnimationListener(new Animation.AnimationListener() {
			// setTag copies the target mode into the listener's own field and returns the
			// listener, so it can be built and passed inline.
			private int new_mode;
			
			public Animation.AnimationListener setTag(int new_mode){
				this.new_mode=new_mode;
				return this;
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override  
			public void onAnimationRepeat(Animation animation) {
				   
			}  
			
			@Override  
			public void onAnimationEnd(Animation animation) {  
				//在动画结束时设置新的界面
				setMode(new_mode);
				mainBlock.clearAnimation();
				dongtaiBlock.clearAnimation();
			} 
		}.setTag(new_mode));
		
		
		// Clearing first cancels any slide still running from a quick second tap. Both blocks must
		// be VISIBLE, because the entering one is GONE in the current mode and would not draw.
		mainBlock.clearAnimation();
		mainBlock.setVisibility(View.VISIBLE);
		dongtaiBlock.clearAnimation();
		dongtaiBlock.setVisibility(View.VISIBLE);
		// Toward mode 1 the password block leaves with leaveAnim while the SMS block enters with
		// enterAnim. Toward mode 0 the roles swap.
		if(new_mode==1){
			mainBlock.startAnimation(leaveAnim);
			dongtaiBlock.startAnimation(enterAnim);
		}else{
			mainBlock.startAnimation(enterAnim);
			dongtaiBlock.startAnimation(leaveAnim);
		}
	}
	
	
	public void setMode(int new_mode){
		mode=new_mode;
		// Every mode change clears the password and resets it to hidden text input; mode 1 then
		// switches this field to numeric input.
		pwdEdit.setText("");
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		switch(mode){
		case 0:
			dongtaiBlock.setVisibility(View.GONE);
			mainBlock.setVisibility(View.VISIBLE);
			verifyBlock.setVisibility(View.GONE);
			twoBlock.setVisibility(View.VISIBLE);
			weixinBlock.setVisibility(View.VISIBLE);
			setTitle(null);
			changeButton.setText("切换动态密码登录");
			break;
		case 1:
			dongtaiBlock.setVisibility(View.VISIBLE);
			mainBlock.setVisibility(View.GONE);
			verifyBlock.setVisibility(View.VISIBLE);
			twoBlock.setVisibility(View.VISIBLE);
			weixinBlock.setVisibility(View.VISIBLE);
			setTitle(null);
			changeButton.setText("切换密码登录");
			pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			// WeChat mode hides these two, so they are shown again here.
			sendText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			
			if(verifyRandomId==null){
				refreshVerifyCode();
			}
			break;
		case 2:
			dongtaiBlock.setVisibility(View.GONE);
			mainBlock.setVisibility(View.VISIBLE);
			
			
			// umDataListener receives the authorization data. If this call returns null, mode is
			// still 2 but every view except the two blocks keeps its previous state.
			shareService=CommonShare.loginWeixin(this, umDataListener);
			if(shareService!=null){
				verifyBlock.setVisibility(View.GONE);
				sendText.setVisibility(View.GONE);
				timeText.setVisibility(View.GONE);
				twoBlock.setVisibility(View.GONE);
				weixinBlock.setVisibility(View.GONE);
				setTitle("微信登录");
				
				// Replaces the base listener, so the banner now animates back to mode 0 instead of
				// finishing. setMode(0) and setMode(1) do not restore it; they only hide the
				// banner through setTitle(null).
				topBanner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startSwitchAnimation(0);
					}
				});
				
				changeButton.setText("没有帐号");
			}
			break;
		}
	}

	/**
	 * Negative values are ignored. With 60, the label shows "(60秒)" and the first tick follows one
	 * second later.
	 */
	private void startCountdown(int time){
		if(time>=0){
			countdown=time;
			timeText.setText("("+time+"秒)");
			handler.postDelayed(countdownTask, 1000);
		}
	}
	/**
	 * Each tick decrements the count. Starting from 60, the label shows 59 down to 1, and the tick
	 * that reaches 0 empties it. That tick still reposts once, and the next run finds 0, empties
	 * the label again and stops.
	 */
	Runnable countdownTask=new Runnable() {
		
		@Override
		public void run() {
			boolean finished=true;
			if(countdown>0){
				countdown--;
				if(countdown>0){
					timeText.setText("("+countdown+"秒)");
					finished=false;
				}
				handler.postDelayed(countdownTask, 1000);
			}
			if(finished){
				timeText.setText("");
			}
			
		}
	};
	
	/**
	 * Static so other screens can close the login flow; LoginMainAct and RegisterAct both
	 * subscribe with onEvent(LoginFinishEvent).
	 */
	public static void postFinishEvent(){
		EventBus.getDefault().post(new LoginFinishEvent());
	}
	public static class LoginFinishEvent{
		
	}
	public void onEvent(LoginFinishEvent event){
		finish();
	}
	
	SocializeListeners.UMDataListener umDataListener=new SocializeListeners.UMDataListener() {
		@Override  
		public void onStart() {  
			  
		}  
		@Override  
		public void onComplete(int status, Map<String, Object> data) {
			// Null data does nothing and shows no message. A missing key becomes the text "null"
			// through String.valueOf, not a null field.
			if(data!=null){
				WxAuthInfo weixinAuth=new WxAuthInfo();
				weixinAuth.nickName = String.valueOf(data.get("screen_name"));
				weixinAuth.province = String.valueOf(data.get("province"));
				weixinAuth.headImgUrl = String.valueOf(data.get("profile_image_url"));
				weixinAuth.openId = String.valueOf(data.get("openid"));
				weixinAuth.sex=String.valueOf(data.get("gender"));
				weixinAuth.country=String.valueOf(data.get("country"));
				weixinAuth.city=String.valueOf(data.get("city"));
				weixinAuth.accessToken=String.valueOf(data.get("access_token"));
				weixinAuth.unionId=String.valueOf(data.get("unionid"));

				loginWithWeixin(weixinAuth);
			}
		}  
	};

	/**
	 * 微信授权信息
	 */
	class WxAuthInfo{
		/**
		 * openId starts empty while the other fields start null, but umDataListener always
		 * overwrites it.
		 */
		String openId="";
		String nickName;
		String province;
		String headImgUrl;
		String country;
		String city;
		String sex;
		String unionId;
		String accessToken;
	}
	
	private void loginWithWeixin(WxAuthInfo weixinAuth){
		
			if(weixinAuth==null){
				ToastUtil.show(this, "没有获得微信授权");
			}else{
				try{
					JSONObject params=new JSONObject();
				 	// The openid is encrypted before sending. Any exception skips the request and
				 	// is only logged. The auth object is the HttpRequest's second argument, which
				 	// onFailure casts back from extra for this path.
				 	String openId=CryptoUtil.encrypt(weixinAuth.openId);
				 	LogUtil.log("openid加密后", openId);
				 	params.put("openid", openId);
				 	new HttpRequest(this, weixinAuth).post(
				 			"/auth/otherauth/login", params.toJSONString(), this);
				}catch(Exception e){
					LogUtil.logMessage("RSA error:"+weixinAuth.openId);
					e.printStackTrace();
				}
			}
		
	}
	
	/**
	 * 刷新图片验证码
	 */
	private void refreshVerifyCode(){
		// The progress dialog stays up until onImageResult dismisses it.
		showProgress("正在刷新图片验证码");
		HttpRequest.fetchImage(this, "/auth/vertifycode/get",this);
	}
	
	public void showProgress(String message){
		progressDialog.setMessage(message);
		// The dialog is shown only if it is not already visible, so repeated refreshes just update
		// the message.
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	
	/**
	 * The message is set here and the dialog is passed to HttpRequest along with this activity as
	 * the callback.
	 */
	public void sendSmsCode(String phone,String phoneCode,String randomId,String verifyCode){
		JSONObject params=new JSONObject();
		params.put("phone", phone);
		params.put("phonecode", phoneCode);
		params.put("randomid", randomId);
		params.put("vertifycode", verifyCode);
		progressDialog.setMessage("正在获取短信验证码");
		
		new HttpRequest(this, null, progressDialog).post(
	 			"/auth/phonecode/get", params.toJSONString(), this);
	}
	
	public void loginWithPassword(){
		String phoneString="";
		String pwdString="";
		// The mode decides which phone and password fields are read; onClick calls this method
		// only in mode 0.
		if(mode==1){
			phoneString=phone2Edit.getText().toString();
			pwdString=pwd2Edit.getText().toString();
		}else{
			phoneString=phoneEdit.getText().toString();
			pwdString=pwdEdit.getText().toString();
		}
		
		
		// Only the first failing check shows a toast. For example, a 10-character phone gets the
		// phone message even if the password is also short.
		if(phoneString.length()<11){
			ToastUtil.show(this, "请输入正确的手机号码");
		}else if(pwdString.length()<6){
			ToastUtil.show(this, "请输入6位数以上的密码");
		}else{
			// The phone is saved before the request, so it is prefilled on the next visit even if
			// this login fails.
			AccountPrefs.save(this, phoneString, "");
			
			String encodePwdString=PasswordEncryptor.encrypt(pwdString,null);

			JSONObject params=new JSONObject();
			params.put("phone", phoneString);
			params.put("pwd", encodePwdString);
			progressDialog.setMessage("登录中…");
			new HttpRequest(this, null, progressDialog).post(
		 			"/auth/login", params.toJSONString(), this);
		}
	}
	
	public void loginWithSms(){
		String phoneString="";
		String smsCode="";
		phoneString=phone2Edit.getText().toString();
		smsCode=pwd2Edit.getText().toString();
		
		// The phone must have at least 11 characters and the SMS code at least 4.
		if(phoneString.length()<11){
			ToastUtil.show(this, "请输入正确的手机号码");
		}else if(smsCode.length()<4){
			ToastUtil.show(this, "请输入短信验证码");
		}else{
			JSONObject params=new JSONObject();
			params.put("phone", phoneString);
			params.put("smscode", smsCode);
			progressDialog.setMessage("登录中…");
			new HttpRequest(this, null, progressDialog).post(
		 			"/auth/smslogin/login", params.toJSONString(), this);
		}
	}
	
	/**
	 * Static so RegisterAct can reuse it. A null token does nothing: no session is saved, nothing
	 * opens and no finish event is sent. When userinfo is null, the role flag and master id are
	 * stored as null. A master id of 0 also opens MasterAct on top of TabHome. The finish event
	 * comes last and closes the login and registration screens.
	 */
	public static void saveLoginAndEnter(Activity activity,AuthToken token){
		
		if(token!=null){
			LoginSession.save(activity, token.getAccesstoken(), token.getRefreshtoken(), 
		 			token.getUserid(), token.getRongyuntoken(),token.getUserinfo()!=null?token.getUserinfo().getRoleflag():null,token.getUserinfo()!=null?token.getUserinfo().getMasterid()+"":null,
		 			token.getExpiriestime());
			LiveRoomManager.getInstance().setToken(token.getLiveRoomToken());
			((MyApplication)activity.getApplication()).setUserInfo(token.getUserinfo());
			Intent intent=new Intent(activity, TabHome.class);
			activity.startActivity(intent);
			if(token.getUserinfo()!=null && 0 == token.getUserinfo().getMasterid()){
				Intent masterIntent = new Intent(activity, MasterAct.class);
				masterIntent.putExtra("entryType", MasterAct.ENTRY_DEFAULT);
				activity.startActivity(masterIntent);
			}
			postFinishEvent();
		}
	}
	
	@Override
	public void onSuccess(String methodName, String result, Object extra) {
		// All three login paths share the same token handling; any other path except the
		// phone-code request is ignored.
		if(methodName.equals("/auth/login")||methodName.equals("/auth/smslogin/login")||methodName.equals("/auth/otherauth/login")){
			LogUtil.log("LogUtil", "methodName-:"+methodName);
			AuthToken token=JsonUtil.parseObject(result, AuthToken.class);
			saveLoginAndEnter(this, token);
		}
		else if(methodName.equals("/auth/phonecode/get")){
			//等待60秒
			startCountdown(60);
		}
	}

	@Override
	public void onFailure(String methodName, String result, Object extra) {
		if(methodName.equals("/auth/otherauth/login")){
			// For this path, result must be numeric text, because it is parsed directly as an
			// error code.
			int errorCode=Integer.parseInt(result);
			// Only -201401 leads anywhere: it opens RegisterAct in WeChat mode with the encrypted
			// openid and the nickname. If encryption throws, nothing opens.
			if(errorCode==-201401){
				//前往注册页面
				WxAuthInfo weixinAuth=(WxAuthInfo)extra;
				Intent intent=new Intent(this, RegisterAct.class);
				intent.putExtra("wx",true);
				try{
					String openIdEncodeString=CryptoUtil.encrypt(weixinAuth.openId);
					intent.putExtra("openid",openIdEncodeString);
					intent.putExtra("name", weixinAuth.nickName);
					startActivity(intent);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		}
	}

	@Override
	public void onImageResult(String methodName, Bitmap bitmap, String randomId) {
		progressDialog.dismiss();
		// The dialog is dismissed for any path. The id is stored alongside the image so the next
		// SMS request pairs with the captcha on screen.
		if(methodName == "/auth/vertifycode/get"){
			verifyImage.setImageBitmap(bitmap);
			verifyRandomId=randomId;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause in onPause below.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}

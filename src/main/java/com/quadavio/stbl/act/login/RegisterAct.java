/*
 * Registration screen, which also handles WeChat sign-up when started with the "wx" extra plus
 * "openid" and "name" extras from LoginMainAct. It fetches a captcha on create and uses the same
 * SMS-code flow as login, with the countdown shown on the send label. Tapping the avatar picks an
 * optional mentor through SearchUserAct (request 99) and tapping again clears it. register
 * validates the form and posts to v1/auth/user/register; on success the token goes to
 * LoginMainAct.saveLoginAndEnter, whose LoginFinishEvent closes this screen through onEvent.
 */
package com.quadavio.stbl.act.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.act.im.SearchUserAct;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.HttpRequest;
import com.quadavio.stbl.util.ImageLoader;
import com.quadavio.stbl.util.ImageResultCallback;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ProgressDialogUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.wxapi.PasswordEncryptor;

import de.greenrobot.event.EventBus;

/**
 * 注册
 *
 */
public class RegisterAct extends LoginBaseAct implements ImageResultCallback{
	EditText nameEdit;
	EditText phoneEdit;
	EditText pwdEdit;
	EditText verifyEdit;
	EditText phoneVerifyEdit;
	TextView sendText;
	ImageView verifyImage;
	View deleteButton;
	String verifyRandomId;
	ProgressDialog progressDialog;
	
	/**
	 * Set from the intent in onCreate. When true, register adds authtype and authbusinessid, and
	 * the title and avatar border switch to WeChat styling.
	 */
	boolean isWeixinRegister;
	String openId;
	String nickName;
	
	int countdown=0;
	Handler handler=new Handler();
	TextView timeText;
	
	UserItem masterUser;//选择的推荐人导师
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before initViews, because logoImage, avatarView and tipsText are
		// assigned there. The extras are read first because initViews uses nickName.
		setContentView(R.layout.login_register);
		Intent intent=getIntent();
		isWeixinRegister=intent.getBooleanExtra("wx", false);
		openId=intent.getStringExtra("openid");
		nickName=intent.getStringExtra("name");
		initViews();
		// This must follow initViews, which creates the progress dialog used here.
		refreshVerifyCode();
		
		EventBus.getDefault().register(this);
	}
	
	private void initViews(){
		progressDialog = ProgressDialogUtil.create(this);
		nameEdit=(EditText)findViewById(R.id.et_name);
		if(nickName!=null){
			nameEdit.setText(nickName);
		}
		timeText=(TextView)findViewById(R.id.tv_time);
		
		phoneEdit=(EditText)findViewById(R.id.et_phone);
		pwdEdit=(EditText)findViewById(R.id.et_pwd);
		verifyEdit=(EditText)findViewById(R.id.et_verify);
		phoneVerifyEdit=(EditText)findViewById(R.id.et_phoneVerify);
		
		sendText=(TextView)findViewById(R.id.tv_send);
		sendText.setOnClickListener(this);
		
		verifyImage=(ImageView)findViewById(R.id.iv_imgverify);
		verifyImage.setOnClickListener(this);
		
		// The logo is hidden, and the avatar becomes the mentor picker with the tips text shown.
		logoImage.setVisibility(View.GONE);
		avatarView.setVisibility(View.VISIBLE);
		tipsText.setVisibility(View.VISIBLE);
		deleteButton=findViewById(R.id.iv_delete);
		deleteButton.setOnClickListener(this);
		
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				deleteButton.setVisibility(s.length()==0?View.GONE:View.VISIBLE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// Overrides the border color set by the base class, depending on the registration type.
		if(isWeixinRegister){
			setTitle("微信登录");
			avatarView.setBorderColorResource(R.color.green_weixin);
		}else{
			setTitle("注册");
			avatarView.setBorderColorResource(R.color.theme_yellow_circle_icon);
		}
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Drops any pending countdown tick so none runs after the activity is destroyed.
		handler.removeCallbacks(countdownTask);
	}
	
	public void onEvent(LoginMainAct.LoginFinishEvent event){
		finish();
	}

	@Override
	public void onClick(View v) {
		// The base handler finishes on banner clicks; every other id falls through to the switch
		// below.
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_ok:
			register();
			
			break;
		case R.id.btn_login:
			//跳转到登录页面
			finish();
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
				
				String phoneString=phoneEdit.getText().toString();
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
		case R.id.circleIcon:
			// Acts as a toggle. With no mentor, it opens the search screen flagged as tokenless
			// with request 99. With a mentor selected, it clears the choice and restores the
			// default image.
			if(masterUser == null){
				Intent intent = new Intent(RegisterAct.this, SearchUserAct.class);//搜索导师，获取推荐人
				intent.putExtra("isNoToken", true);//注册时无token请求时用到
				startActivityForResult(intent, 99);
			}else{
				masterUser = null;
				avatarView.setImageResource(R.drawable.select_master);//点击后变回默认状态
			}
			
			break;
		}
	}
	
	/**
	 * Negative values are ignored. With 60, the send label reads "重发(60秒)".
	 */
	private void startCountdown(int time){
		if(time>=0){
			countdown=time;
			sendText.setText("重发("+time+"秒)");
			handler.postDelayed(countdownTask, 1000);
		}
	}
	
	/**
	 * Counts down like the login screen's task. The tick that reaches 0 restores the
	 * obtain_verify_code label and reposts once more; the following run restores the label again
	 * and stops.
	 */
	Runnable countdownTask=new Runnable() {
		
		@Override
		public void run() {
			boolean finished=true;
			if(countdown>0){
				countdown--;
				if(countdown>0){
					sendText.setText("重发("+countdown+"秒)");
					finished=false;
				}
				handler.postDelayed(countdownTask, 1000);
			}
			if(finished){
				sendText.setText(R.string.obtain_verify_code);
			}
			
		}
	};
	
	
	/**
	 * 刷新图片验证码
	 */
	private void refreshVerifyCode(){
		// The dialog is dismissed in onImageResult. It is shown only if not already visible, so
		// repeated taps just update the message.
		progressDialog.setMessage("正在刷新图片验证码");
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
		
		HttpRequest.fetchImage(this,"/auth/vertifycode/get", this);
	}
	
	public void sendSmsCode(String phone,String phoneCode,String randomId,String verifyCode){
		JSONObject params=new JSONObject();
		params.put("phone", phone);
		params.put("phonecode", phoneCode);
		params.put("randomid", randomId);
		params.put("vertifycode", verifyCode);
		progressDialog.setMessage("正在获取短信验证码");
		new HttpRequest(this,null,progressDialog).post(
	 			"/auth/phonecode/get", params.toJSONString(), this);
	}
	
	/**
	 * 注册
	 */
	public void register(){
		String phoneString=phoneEdit.getText().toString();
		String pwdString=pwdEdit.getText().toString();
		String phoneVerify=phoneVerifyEdit.getText().toString();
		String nameString=nameEdit.getText().toString();
		
		// Checks run in order (nickname at least 2 characters, password at least 6, phone at least
		// 11) and only the first failure is shown. For example, a one-character nickname gets the
		// nickname message regardless of the other fields.
		if(nameString.length()<2){
			ToastUtil.show(this, "昵称不能少于2个字");
		}else if(pwdString.length()<6){
			ToastUtil.show(this, "请输入6位数以上的密码");
		}
		else if(phoneString.length()<11){
			ToastUtil.show(this, "请输入正确的手机号码");
		}
		else{
			String encodePwdString=PasswordEncryptor.encrypt(pwdString,null);

			JSONObject params=new JSONObject();
			params.put("phone", phoneString);
			params.put("pwd", encodePwdString);
			params.put("nickname", nameString);
			params.put("verifycode", phoneVerify);
			
			if(masterUser != null){
				// The mentor's user id is added only when one was chosen in onActivityResult.
				params.put("masterid", masterUser.getUserid());
			}
			
			// onSuccess matches this exact string, so the two must stay identical.
			String url="v1/auth/user/register";
			if(isWeixinRegister){
				// For WeChat sign-up, authtype 1 is sent along with the openid extra exactly as
				// LoginMainAct put it.
				params.put("authtype",1);
				params.put("authbusinessid", openId);
			}
			progressDialog.setMessage("注册中…");
			new HttpRequest(this,null, progressDialog).post(
		 			url, params.toJSONString(), this);
		}
	}

	
	@Override
	public void onSuccess(String methodName, String result, Object extra) {
		if(methodName.equals("v1/auth/user/register")){
			ToastUtil.show(this, "注册成功，请登录");
			// The toast shows first. With a null parsed token, saveLoginAndEnter does nothing and
			// the screen stays open.
			AuthToken token=JsonUtil.parseObject(result, AuthToken.class);
			LoginMainAct.saveLoginAndEnter(this, token);
		}else if(methodName.equals("/auth/phonecode/get")){
			startCountdown(60);
		}
	}

	@Override
	public void onImageResult(String methodName, Bitmap bitmap, String randomId) {
		progressDialog.dismiss();
		// The dialog is dismissed for any path. The id is kept so the next SMS request pairs with
		// the captcha on screen.
		if(methodName == "/auth/vertifycode/get"){
			verifyImage.setImageBitmap(bitmap);
			verifyRandomId=randomId;
		}
	}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// 99 matches the request sent from the avatar click. A missing "user" extra leaves the default
	// avatar and no mentor.
	if(requestCode == 99 && resultCode == RESULT_OK){
		masterUser = (UserItem) data.getSerializableExtra("user");
		if(masterUser != null){
			ImageLoader.display(this, masterUser.getImgurl(), avatarView);
		}
	}
}
}

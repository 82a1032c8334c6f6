/*
 * Lets a registering user pick a master by invite code, through SearchUserAct, or through
 * MasterRecommendAct, then submits the relation and signs in with the returned tokens. A code
 * lookup posts "user/getwithinvitecode", and showMaster displays the returned UserItem, moves the
 * code into the read-only inviteCodeView and enables submit. submitMaster sends that code, plus
 * masterUser's id when known, to "/im/relation/baishi". On success, handleLoginToken saves the
 * session, updates the application's user, opens the next screen and finishes every registered
 * step. hasMaster decides whether the change button reopens the code dialog or runs a lookup.
 */
package com.quadavio.stbl.act.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.act.im.SearchUserAct;
import com.quadavio.stbl.api.utils.live.LiveRoomManager;
import com.quadavio.stbl.common.CommonWeb;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.UserRole;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ImageLoader;
import com.quadavio.stbl.util.PrefsUtil;
import com.quadavio.stbl.util.LoginSession;
import com.quadavio.stbl.util.AlertUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.util.LoadingUtil;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.EditTextUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ScreenUtil;

// 选择师傅
public class RegisterChooseMaster extends ThemeActivity implements OnClickListener, ResponseCallback {
	ImageView avatarView;
	TextView nickView;
	EditText inviteCodeInput;
	TextView inviteCodeView;
	TextView changeCodeView;
	Dialog inputDialog;
	Button submitButton;
	UserItem masterUser;
	/**
	 * Shared by both picker screens so their results take the same path in onActivityResult, which
	 * expects a serialized "user" extra.
	 */
	final int requestCodeMaster = 101;
	/**
	 * Set to true by the first master shown and not reset afterwards; it switches
	 * tvChangeInviteCodeOk from searching to opening the change dialog.
	 */
	boolean hasMaster = false;
	String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_choose_master);
		setTopTitle("选择师傅");
		initViews();
		if (inviteCode != null) {
			inviteCodeView.setText(inviteCode);
			searchByInviteCode(inviteCode);
		}
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// getCurrentFocus can return null when no view has focus; the catch below absorbs
			// that, so hiding the keyboard is best effort.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}

	void initViews() {
		findViewById(R.id.linRoot).setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.imgUser);
		nickView = (TextView) findViewById(R.id.tvNick);
		inviteCodeInput = (EditText) findViewById(R.id.inputLabelCode);
		inviteCodeView = (TextView) findViewById(R.id.tvLabelCode);
		inviteCodeView.setOnClickListener(this);
		changeCodeView = (TextView) findViewById(R.id.tvChangeInviteCodeOk);

		changeCodeView.setOnClickListener(this);
		findViewById(R.id.tvInviteCodeDesp).setOnClickListener(this);
		findViewById(R.id.theme_top_banner_left).setVisibility(View.INVISIBLE);

		findViewById(R.id.linSearch).setOnClickListener(this);
		findViewById(R.id.tvSystem).setOnClickListener(this);

		submitButton = (Button) findViewById(R.id.btnOk);
		submitButton.setOnClickListener(this);
		// Stays disabled until showMaster receives a non-null user.
		submitButton.setEnabled(false);
		MyApplication myApplication = (MyApplication) this.getApplication();
		myApplication.getUserItem();
	}

	void showMaster(UserItem user) {
		// A null user resets the card to the placeholder image and text and disables submit again.
		if (user != null) {
			hasMaster = true;
			hideKeyboard();

			changeCodeView.setText("更改");
			inviteCodeView.setVisibility(View.VISIBLE);
			inviteCodeView.setEnabled(false);
			LogUtil.log("可见状态值:" + inviteCodeInput.getVisibility());
			// While the editable field is still visible, the typed code is the one that was just
			// searched, so it is copied over; otherwise the master's own invitecode is shown.
			if (inviteCodeInput.getVisibility() == View.VISIBLE) {
				String inputText = inviteCodeInput.getText().toString();
				inviteCodeView.setText(inputText);
			} else {
				inviteCodeView.setText(user.getInvitecode());
			}
			// From here on inviteCodeView is the only holder of the code, and submitMaster reads
			// it.
			inviteCodeInput.setVisibility(View.GONE);
			findViewById(R.id.tvCodeTip).setVisibility(View.VISIBLE);
			submitButton.setEnabled(true);

			ImageLoader.load(this, user.getImgurl(), avatarView);
			nickView.setText(user.getNickname());
		} else {
			findViewById(R.id.tvCodeTip).setVisibility(View.GONE);
			submitButton.setEnabled(false);
			nickView.setText("选择师傅");
			ImageLoader.load(this, R.drawable.icon_register_choose_master, avatarView);
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.linRoot:
			hideKeyboard();
			break;
		case R.id.tvLabelCode:
			showInviteCodeDialog();
			break;
		case R.id.tvChangeInviteCodeOk:
			if (hasMaster) {
				showInviteCodeDialog();
			} else {
				// Reads whichever of the two code views is visible; an empty result gives a toast
				// instead of a request.
				String code="";
				if (inviteCodeInput.getVisibility()==View.VISIBLE) {
					code=inviteCodeInput.getText().toString();
				}else{
					code=inviteCodeView.getText().toString();
				}
				if(code==null||code.equals("")){
					showToast("请先输入邀请码");
				}else {
					searchByInviteCode(code);
				}
			}
			break;
		case R.id.btnOk:
			submitMaster();
			break;

		case R.id.tvInviteCodeDesp:
			// The explanation page URL comes from preferences under "invitecode_instrod",
			// defaulting to an empty string.
			String inviteDespUrl = (String) PrefsUtil.get("invitecode_instrod", "");
			it = new Intent(this, CommonWeb.class);
			it.putExtra("url", inviteDespUrl);
			it.putExtra("title", "邀请码说明");
			startActivity(it);
			break;
		case R.id.linSearch:
			it = new Intent(this, SearchUserAct.class);
			it.putExtra("typeEntry", 1);
			startActivityForResult(it, requestCodeMaster);
			break;
		case R.id.tvSystem:
			it = new Intent(this, MasterRecommendAct.class);
			startActivityForResult(it, requestCodeMaster);
			break;
		}
	}

	// 通过邀请码查找用户
	void searchByInviteCode(String inviteCode) {
		RequestParams params = new RequestParams();
		params.put("invitecode", inviteCode);
		ApiClient client = new ApiClient(this);
		client.post("user/getwithinvitecode", params, this);
	}

	// 提交选择的师傅
	void submitMaster() {
		// An empty code is rejected locally; touserid is added only when masterUser came from a
		// lookup or a picker result.
		if (inviteCodeView.getText().toString().equals("")) {
			AlertUtil.showAlert(this, "邀请码必填", "确定");
		} else {
			RequestParams params = new RequestParams();
			params.put("toinvitecode", inviteCodeView.getText().toString());
			if (masterUser != null)
				params.put("touserid", masterUser.getUserid());
			LoadingUtil.show(this, "请稍等", false);
			ApiClient client = new ApiClient(this);
			client.post("/im/relation/baishi", params, this);
		}
	}

	// 更改邀请码
	void showInviteCodeDialog() {
		// Stops a second dialog from opening while one is showing; a dismissed dialog is rebuilt
		// from scratch on the next call.
		if (inputDialog == null || !inputDialog.isShowing()) {
			inputDialog = new Dialog(this, R.style.dialog);
			View dialogView = LayoutInflater.from(this).inflate(R.layout.common_input_dialog, null); // 添加自定义布局
			View clear = dialogView.findViewById(R.id.iv_clear);
			clear.setOnClickListener(new InviteDialogCloseListener(this));
			TextView windowTitle = (TextView) dialogView.findViewById(R.id.window_title);
			// Width is the screen width minus 100; for example, a width of 1080 gives 980.
			int width = ScreenUtil.getScreenWidth(this) - 100;
			// A spec of 0 is MeasureSpec UNSPECIFIED, so the measured height is the layout's
			// natural height, used as the dialog height.
			dialogView.measure(0, 0);
			int height = dialogView.getMeasuredHeight();

			inputDialog.setContentView(dialogView, new LinearLayout.LayoutParams(width, height));
			inputDialog.show();

			windowTitle.setText("更改邀请码");

			EditText input = (EditText) dialogView.findViewById(R.id.input);
			EditTextUtil.showKeyboard(input);

			// The listener is given the dialog's input field; a successful lookup later closes
			// this dialog from onResponse.
			OnClickListener okClick = new InviteCodeConfirmListener(this, input);

			inputDialog.setOnDismissListener(new InviteDialogDismissListener(this, input));

			View btnOk = dialogView.findViewById(R.id.btnOk);
			btnOk.setOnClickListener(okClick);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCodeMaster:
			if (resultCode == RESULT_OK) {

				// With RESULT_OK the intent is assumed to carry the "user" extra; its invitecode
				// then overwrites whatever showMaster placed in inviteCodeView.
				masterUser = (UserItem) data.getSerializableExtra("user");
				showMaster(masterUser);
				inviteCodeView.setText(masterUser.getInvitecode());
			}
			break;
		}
	}

	@Override
	public void onResponse(String url, String resultString) {
		BaseItem baseItem = JsonUtil.parseObject(resultString, BaseItem.class);
		if (baseItem.getIssuccess() == 1) {
			String resultJson = JsonUtil.toJson(baseItem.getResult());
			switch (url) {
			case "user/getwithinvitecode":
				// Closes the change-code dialog once the lookup succeeds, since the code may have
				// been entered there.
				if (inputDialog != null && inputDialog.isShowing()) {
					inputDialog.dismiss();
				}
				masterUser = JsonUtil.parseObject(resultJson, UserItem.class);
				showMaster(masterUser);
				break;
			case "/im/relation/baishi":
				showToast("拜师成功");
				LoadingUtil.dismiss();
				handleLoginToken(resultJson);
				break;
			}
		} else {
			// Only the submit request shows a loading overlay, so only its failure needs a
			// dismissal; lookup failures just toast.
			switch (url) {
			case "/im/relation/baishi":
				LoadingUtil.dismiss();
				break;
			}
			if (baseItem.getIssuccess() != 101) {
				ToastUtil.showToast(this, baseItem.getErr().getMsg());
			}
		}
	}

	private void handleLoginToken(String resultJson) {
		AuthToken authToken = JsonUtil.parseObject(resultJson, AuthToken.class);
		// masterid is turned into a string by concatenation before being stored with the tokens
		// and expiry.
		LoginSession.save(this, authToken.getAccesstoken(), authToken.getRefreshtoken(), authToken.getUserid(), authToken.getRongyuntoken(),
				authToken.getUserinfo().getRoleflag(), authToken.getUserinfo().getMasterid() + "", authToken.getExpiriestime());

		LiveRoomManager.getInstance().setLiveRoomToken(authToken.getLiveRoomToken());

		MyApplication.getInstance().setUserItem(authToken.getUserinfo());

		// 进入主页
		try {
			// Non-master roles reopen this screen and others go to TabHome; any exception here,
			// such as a non-numeric roleflag, skips navigation, but the finishing below still
			// runs.
			if (UserRole.isNotMaster(Integer.valueOf(authToken.getUserinfo().getRoleflag()))) {
				Intent intent = new Intent(this, RegisterChooseMaster.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, TabHome.class);
				startActivity(intent);
			}
		} catch (Exception e) {

		}

		// Closes every step registered with RegisterActivityManager; finish() closes this screen
		// as well.
		RegisterActivityManager.finishAll();
		finish();
	}

	// 注册流程中屏蔽返回键
	@Override
	public void onBackPressed() {
	}
}

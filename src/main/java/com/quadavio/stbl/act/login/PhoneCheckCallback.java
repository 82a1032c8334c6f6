package com.quadavio.stbl.act.login;

import android.content.Intent;

import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;

/** A phone not yet registered is kept and the last step opens; else the server's message. */
class PhoneCheckCallback implements ResponseCallback {
	private final RegisterStep2Act act;

	PhoneCheckCallback(RegisterStep2Act act) {
		this.act = act;
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem item = JsonUtil.parseObject(data, BaseItem.class);
		if (item.getIssuccess() == 1) {
			act.saveUserInfo();
			act.startActivity(new Intent(act, RegisterStep3Act.class));
		} else {
			ToastUtil.showToast(act, item.getErr().getMsg());
		}
	}
}

package com.quadavio.stbl.act.login;

import android.content.Intent;

import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;

/** A free nickname is kept and the next step opens; a taken one shows the server's message. */
class NicknameCheckCallback implements ResponseCallback {
	private final RegisterStep1Act act;

	NicknameCheckCallback(RegisterStep1Act act) {
		this.act = act;
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem item = JsonUtil.parseObject(data, BaseItem.class);
		if (item.getIssuccess() == 1) {
			act.saveUserInfo();
			act.startActivity(new Intent(act, RegisterStep2Act.class));
		} else if (item.getIssuccess() != 101) {
			ToastUtil.showToast(act, item.getErr().getMsg());
		}
	}
}

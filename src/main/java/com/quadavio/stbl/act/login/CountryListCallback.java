/*
 * Handles the country phone-code reply during registration step 2: on success, the result is
 * turned back into JSON and parsed into the act's countries list; otherwise the server's error
 * message is shown as a toast.
 */
package com.quadavio.stbl.act.login;

import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.CountryPhoneCode;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;

class CountryListCallback implements ResponseCallback {
	private final RegisterStep2Act act;

	CountryListCallback(RegisterStep2Act act) {
		this.act = act;
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem item = JsonUtil.parseObject(data, BaseItem.class);
		if (item.getIssuccess() == 1) {
			act.countries = JsonUtil.parseList(JsonUtil.toJson(item.getResult()), CountryPhoneCode.class);
		} else {
			ToastUtil.showToast(act, item.getErr().getMsg());
		}
	}
}

package com.quadavio.stbl.act.dongtai;

import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.GiftUtil;
import com.quadavio.stbl.util.RequestParams;

/**
 * Sends the gift once the user agreed to pay for it.
 */
class GiftSendCallback implements GiftUtil.BalanceCallback {
	private final SuperCardAct activity;
	private final RequestParams params;

	GiftSendCallback(SuperCardAct activity, RequestParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void onConfirmed() {
		new ApiClient(activity).request("im/gift/send", params, activity);
	}
}

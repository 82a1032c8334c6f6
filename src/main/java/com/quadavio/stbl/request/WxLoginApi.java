package com.quadavio.stbl.request;

import com.quadavio.stbl.item.AuthToken;
import com.quadavio.stbl.task.ApiRequests;
import com.quadavio.stbl.util.ApiCall;

public class WxLoginApi {
	/** Logs in with the WeChat ids, both encrypted (CryptoUtil). */
	public static ApiCall<AuthToken> create(String encOpenid, String encUnionid) {
		return new ApiCall<AuthToken>(ApiRequests.wxLogin(encOpenid, encUnionid));
	}
}

package com.quadavio.stbl.util;

import android.app.Activity;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Sign-in through WeChat (Umeng social).
 */
public class CommonShare {
	/**
	 * Asks WeChat for the user's profile, which comes to the listener; null, with a toast, when
	 * WeChat is not available.
	 */
	public static UMSocialService loginWeixin(Activity activity, SocializeListeners.UMDataListener listener) {
		UMSocialService service = UMSocialService.weixin();
		if (service == null) {
			LoadingUtil.dismiss();
			ToastUtil.show(activity, "微信登录不可用");
			return null;
		}
		service.getPlatformInfo(listener);
		return service;
	}
}

/*
 * Stand-in for Umeng social's UMSocialService (WeChat sign-in), a sign-in service that is not to be
 * had here. WeChat is "not available" (weixin() answers null) unless a test's own call gives it a
 * WeChat profile with setWeixinProfile; the profile is then handed to the data listener.
 */
package com.umeng.socialize.controller;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	private static Map<String, Object> weixinProfile;
	private final Map<String, Object> profile;

	private UMSocialService(Map<String, Object> profile) {
		this.profile = profile;
	}

	/** Gives WeChat the signed-in profile (screen_name, openid, ...); null makes it unavailable. */
	public static void setWeixinProfile(Map<String, Object> profile) {
		weixinProfile = profile;
	}

	/** The WeChat service, or null when WeChat is not available. */
	public static UMSocialService weixin() {
		return weixinProfile == null ? null : new UMSocialService(new HashMap<String, Object>(weixinProfile));
	}

	/** Hands the authorised user's profile to the listener, on the main thread. */
	public void getPlatformInfo(final SocializeListeners.UMDataListener listener) {
		listener.onStart();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(200, profile);
			}
		});
	}
}

/*
 * Stand-in for Umeng social's SocializeListeners (see UMSocialService): the listener that takes a
 * signed-in user's profile.
 */
package com.umeng.socialize.controller.listener;

import java.util.Map;

public class SocializeListeners {
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> data);
	}
}

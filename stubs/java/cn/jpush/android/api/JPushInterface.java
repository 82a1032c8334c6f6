/*
 * Stand-in for JPush's JPushInterface, a push service that is not to be had here: the lifecycle
 * calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

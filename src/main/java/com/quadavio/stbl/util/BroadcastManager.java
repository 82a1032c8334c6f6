/*
 * Wraps the support library's LocalBroadcastManager as a single shared instance, so screens
 * register receivers for one action, unregister them and send intents within the app's own
 * process.
 */
package com.quadavio.stbl.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.quadavio.stbl.common.MyApplication;

/**
 * Broadcasts inside the app, between its screens.
 */
public class BroadcastManager {
	private static final BroadcastManager instance = new BroadcastManager();

	public static BroadcastManager getInstance() {
		return instance;
	}

	/**
	 * Fetched on each call with the application context rather than a screen's, so any caller can
	 * use it.
	 */
	private LocalBroadcastManager local() {
		return LocalBroadcastManager.getInstance(MyApplication.getInstance());
	}

	/**
	 * The filter matches only this one action; a receiver registered twice for different actions
	 * needs one unregister to drop both.
	 */
	public void register(BroadcastReceiver receiver, String action) {
		local().registerReceiver(receiver, new IntentFilter(action));
	}

	public void unregister(BroadcastReceiver receiver) {
		local().unregisterReceiver(receiver);
	}

	public void send(Intent intent) {
		local().sendBroadcast(intent);
	}
}

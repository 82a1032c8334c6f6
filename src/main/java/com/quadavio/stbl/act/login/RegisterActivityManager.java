package com.quadavio.stbl.act.login;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the registration flow, closed together once it ends.
 */
class RegisterActivityManager {
	private static final List<Activity> activities = new ArrayList<Activity>();

	static void add(Activity activity) {
		activities.add(activity);
	}

	static void remove(Activity activity) {
		activities.remove(activity);
	}

	static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}

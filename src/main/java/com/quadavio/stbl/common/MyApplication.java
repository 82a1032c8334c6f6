/*
 * Starts app-wide libraries when the process starts, writes the help-page URLs into settings, and
 * keeps the current user in memory for the life of the process.
 */
package com.quadavio.stbl.common;

import android.app.Application;

import com.baidu.vi.AppContextHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quadavio.stbl.R;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.Prefs;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static MyApplication instance;
	/** The signed-in user, or the user being registered. */
	private UserItem user;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AppContextHolder.set(this);
		// The image loader has to be initialised once before any image is loaded through it.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The settings the app ships with: the URLs of its help pages.
		String help = getString(R.string.api_base_url) + "/help/";
		// Both keys are written on every start, so they always follow the current api_base_url.
		Prefs.putString("regis_instrod", help + "agreement.html");
		Prefs.putString("invitecode_instrod", help + "invitecode.html");
	}

	public UserItem getUserItem() {
		return user;
	}

	public void setUserItem(UserItem user) {
		this.user = user;
	}

	/**
	 * setUser and setUserInfo both go through setUserItem, so all three set the same field.
	 */
	public void setUser(UserItem user) {
		setUserItem(user);
	}

	public void setUserInfo(UserItem user) {
		setUserItem(user);
	}
}

/*
 * Moves on from the ad screen to TabHome whatever the image load's outcome: a loaded bitmap is
 * first set on the ad's ImageView, while a failed load goes straight on. Both paths finish the
 * activity, so going back does not return to the ad.
 */
package com.quadavio.stbl.act.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quadavio.stbl.common.TabHome;

/**
 * Leads on from the ad to TabHome once its image has loaded, or has failed to.
 */
class AdImageLoadListener extends SimpleImageLoadingListener {
	private final Activity activity;
	private final ImageView imageView;

	AdImageLoadListener(Activity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		imageView.setImageBitmap(loadedImage);
		enterHome();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		enterHome();
	}

	/**
	 * Shared by the success and failure paths so that both leave the ad screen the same way.
	 */
	private void enterHome() {
		activity.startActivity(new Intent(activity, TabHome.class));
		activity.finish();
	}
}

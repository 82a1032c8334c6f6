package com.quadavio.stbl.act.dongtai;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.util.ImageLoader2;

/**
 * Opens photo index of the card in a dialog; a tap on the photo closes it.
 */
class PhotoClickListener implements View.OnClickListener {
	private final SuperCardAct activity;
	private final int index;

	PhotoClickListener(SuperCardAct activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		ImageView photo = new ImageView(activity);
		ImageLoader2.displayImage(activity, activity.photos.get(index).getMiddleurl(), photo);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(photo);
		dialog.show();
	}
}

/*
 * Closes the photo popup and asks the system to pick an image from external media through
 * ACTION_PICK; the choice comes back to the activity under request code 200.
 */
package com.quadavio.stbl.act.mine;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {
	private final StatusIdentifyAct activity;

	AlbumClickListener(StatusIdentifyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 200);
	}
}

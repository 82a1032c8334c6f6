/*
 * Closes the photo popup, then hands over to the activity's takePhoto for the camera path.
 */
package com.quadavio.stbl.act.mine;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
	private final StatusIdentifyAct activity;

	CameraClickListener(StatusIdentifyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.takePhoto();
	}
}

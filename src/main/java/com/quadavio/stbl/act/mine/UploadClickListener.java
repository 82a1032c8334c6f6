/*
 * Opens the activity's photo-source popup, whose album, camera and cancel entries are handled by
 * the other listeners.
 */
package com.quadavio.stbl.act.mine;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	private final StatusIdentifyAct activity;

	UploadClickListener(StatusIdentifyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPopup();
	}
}

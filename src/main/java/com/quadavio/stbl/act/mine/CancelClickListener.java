/*
 * Cancel entry of the photo popup, which closes it without starting either the album or the
 * camera.
 */
package com.quadavio.stbl.act.mine;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	private final StatusIdentifyAct activity;

	CancelClickListener(StatusIdentifyAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}

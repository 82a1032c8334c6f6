/*
 * Handles the head-photo choice dialog: item 0 opens the gallery picker, and every other index
 * starts the camera, both through ImagePicker.
 */
package com.quadavio.stbl.act.login;

import android.content.DialogInterface;

import com.quadavio.stbl.util.ImagePicker;

/** The head photo from the gallery (0) or the camera (1). */
class HeadPickListener implements DialogInterface.OnClickListener {
	private final RegisterAddHeadAct act;

	HeadPickListener(RegisterAddHeadAct act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			ImagePicker.pickFromGallery(act);
		} else {
			ImagePicker.takePhoto(act);
		}
	}
}

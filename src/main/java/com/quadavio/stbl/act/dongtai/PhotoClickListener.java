/*
 * Each click builds a new dialog in the R.style.dialog style whose only content is an ImageView,
 * loaded from the getMiddleurl of photos at index. A tap on that image dismisses the dialog.
 */
package com.quadavio.stbl.act.dongtai;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.Photo;
import com.quadavio.stbl.util.ImageLoader2;

import java.util.List;

/**
 * Opens photo index of a card in a dialog; a tap on the photo closes it.
 */
public class PhotoClickListener implements View.OnClickListener {
	private final Activity activity;
	private final List<Photo> photos;
	private final int index;

	/**
	 * Takes the SuperCardAct's photos list. index must still be a valid position in that list when
	 * the click comes, or get throws IndexOutOfBoundsException.
	 */
	PhotoClickListener(SuperCardAct activity, int index) {
		this(activity, activity.photos, index);
	}

	protected PhotoClickListener(Activity activity, List<Photo> photos, int index) {
		this.activity = activity;
		this.photos = photos;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		ImageView photo = new ImageView(activity);
		ImageLoader2.displayImage(activity, photos.get(index).getMiddleurl(), photo);
		// dialog is final so that this inner listener can dismiss it.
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

package com.quadavio.stbl.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * A photo page: the whole photo, fitted to the view.
 */
public class PhotoView extends ImageView {
	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}

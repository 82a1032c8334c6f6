/*
 * A RelativeLayout that can hide the emoji panel it contains.
 */
package com.quadavio.stbl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavio.stbl.R;

/**
 * The reply input bar, with its emoji panel (ll_facechoose).
 */
public class FaceRelativeLayout extends RelativeLayout {
	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideFaceView() {
		// The panel is looked up on each call, so a layout without ll_facechoose is left
		// unchanged.
		View faces = findViewById(R.id.ll_facechoose);
		if (faces != null) {
			faces.setVisibility(GONE);
		}
	}
}

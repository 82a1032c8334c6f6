/*
 * Makes a new TextView for a tag on every getView call, with no recycling.
 */
package com.quadavio.stbl.common.tagclound;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The tags of a TagCloudLayout, one text each.
 */
public class TagCloudAdapter {
	private final Context context;
	private final List<String> tags;

	public TagCloudAdapter(Context context, List<String> tags) {
		this.context = context;
		this.tags = tags;
	}

	public int getCount() {
		return tags.size();
	}

	public View getView(int position) {
		TextView view = new TextView(context);
		// Turns 8dp into pixels: at density 2 that gives 16 px at the sides and 8 px at top and
		// bottom.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad / 2, pad, pad / 2);
		view.setText(tags.get(position));
		return view;
	}
}

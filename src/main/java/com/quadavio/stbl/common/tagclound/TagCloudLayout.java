/*
 * Lays out tag views from a TagCloudAdapter in a three-column grid and keeps selection only in
 * each view's selected flag and colours. setAdapter replaces all the tags and reports taps by
 * position. The caller decides what to select and calls setItemSelected.
 */
package com.quadavio.stbl.common.tagclound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * Tags in rows of three; a tap on one goes to the item click listener, and a selected tag is
 * drawn in the theme colour.
 */
public class TagCloudLayout extends GridLayout {
	public interface OnTagItemClickListener {
		void itemClick(int position);
	}

	private boolean singleSelected;
	private OnTagItemClickListener listener;

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColumnCount(3);
	}

	public void setSingleSelected(boolean singleSelected) {
		this.singleSelected = singleSelected;
	}

	public void setItemClickListener(OnTagItemClickListener listener) {
		this.listener = listener;
	}

	public void setAdapter(TagCloudAdapter adapter) {
		// The old tags are removed first, so a second setAdapter replaces them instead of adding
		// to them.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View tag = adapter.getView(i);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.itemClick(position);
					}
				}
			});
			addView(tag);
			// Each new tag starts unselected, in the grey background and dark text.
			setItemSelected(i, false);
		}
	}

	public void setItemSelected(int index, boolean selected) {
		for (int i = 0; i < getChildCount(); i++) {
			// The cast needs every child to be a TextView, which is what TagCloudAdapter makes.
			TextView tag = (TextView) getChildAt(i);
			// Touches only the given tag, or every tag when selecting in single mode: e.g.
			// selecting 2 clears 0 and 1 and sets 2.
			if (i == index || (singleSelected && selected)) {
				boolean on = i == index && selected;
				tag.setSelected(on);
				tag.setBackgroundColor(on ? 0xFFD23C3C : 0xFFEEEEEE);
				tag.setTextColor(on ? 0xFFFFFFFF : 0xFF333333);
			}
		}
	}
}

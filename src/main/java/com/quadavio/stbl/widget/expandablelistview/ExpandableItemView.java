package com.quadavio.stbl.widget.expandablelistview;

import android.view.View;

/**
 * A row an ExpandableBaseAdapter hands out: its content view, and whether that view is the one the
 * list handed back for reuse.
 */
public class ExpandableItemView {
	final View content;
	final boolean reused;

	public ExpandableItemView(View content, boolean reused) {
		this.content = content;
		this.reused = reused;
	}
}

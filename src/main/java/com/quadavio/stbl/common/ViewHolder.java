/*
 * Wraps one row view and fills its text views by id; setText returns the holder so calls can be
 * chained.
 */
package com.quadavio.stbl.common;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one list row.
 */
public class ViewHolder {
	private final View itemView;

	public ViewHolder(View itemView) {
		this.itemView = itemView;
	}

	public ViewHolder setText(int viewId, String text) {
		((TextView) itemView.findViewById(viewId)).setText(text);
		return this;
	}
}

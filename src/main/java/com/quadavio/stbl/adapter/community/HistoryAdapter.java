/*
 * Shows each stored search keyword as a plain padded TextView, and uses the list index as the item
 * id.
 */
package com.quadavio.stbl.adapter.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The search keywords used before, one a row.
 */
public class HistoryAdapter extends BaseAdapter {
	private final ArrayList<String> history;

	public HistoryAdapter(ArrayList<String> history) {
		this.history = history;
	}

	@Override
	public int getCount() {
		return history.size();
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The TextView is built in code, so a recycled view is always one of these and the cast
		// holds; the padding is in pixels.
		TextView row = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
		row.setPadding(24, 24, 24, 24);
		row.setText(history.get(position));
		return row;
	}
}

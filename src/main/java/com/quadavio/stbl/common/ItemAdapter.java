package com.quadavio.stbl.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Lists the items of a list (the caller's own, so changes show after notifyDataSetChanged), each
 * in a row of the given layout that bindItem fills.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
	private final Context context;
	private final List<T> data;
	private final int layoutResId;

	public ItemAdapter(Context context, List<T> data, int layoutResId) {
		this.context = context;
		this.data = data;
		this.layoutResId = layoutResId;
	}

	public abstract void bindItem(ViewHolder holder, T item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}
		bindItem((ViewHolder) convertView.getTag(), getItem(position));
		return convertView;
	}
}

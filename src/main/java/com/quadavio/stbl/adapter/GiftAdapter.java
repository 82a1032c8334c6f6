/*
 * Shows the gift dialog's Gift entries as plain text rows of title, two spaces, price and a fixed
 * unit suffix, reusing the recycled TextView when one is passed in.
 */
package com.quadavio.stbl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.item.Gift;

import java.util.List;

/**
 * The gifts of the gift dialog: title and price.
 */
public class GiftAdapter extends BaseAdapter {
	private final Context context;
	private final List<Gift> gifts;

	public GiftAdapter(Context context, List<Gift> gifts) {
		this.context = context;
		this.gifts = gifts;
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Gift getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are gift ids, so the list's item-click id is the tapped gift's id.
		return gifts.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			// Padding is set only on newly created views; recycled views already carry it.
			view.setPadding(24, 24, 24, 24);
		}
		Gift gift = gifts.get(position);
		view.setText(gift.getTitle() + "  " + gift.getPrice() + "金币");
		return view;
	}
}

package com.quadavio.stbl.act.dongtai;

import android.view.View;
import android.widget.AdapterView;

import com.quadavio.stbl.item.Gift;

/**
 * A gift picked in the gift dialog is sent, at its price.
 */
class GiftItemClickListener implements AdapterView.OnItemClickListener {
	private final SuperCardAct activity;

	GiftItemClickListener(SuperCardAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Gift gift = (Gift) parent.getItemAtPosition(position);
		activity.giftDialog.dismiss();
		activity.sendGift(gift.getId(), gift.getPrice());
	}
}

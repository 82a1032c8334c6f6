/*
 * Turns a tap on a contact row into a SuperCardAct launch, passing the contact's user id as
 * "userId"; the contact is looked up through the activity's adapter by group and child position.
 */
package com.quadavio.stbl.act.im;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.quadavio.stbl.act.dongtai.SuperCardAct;

/**
 * A tap on a contact opens their card.
 */
class ContactChildClickListener implements ExpandableListView.OnChildClickListener {
	private final ContactListAct activity;

	ContactChildClickListener(ContactListAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(activity, SuperCardAct.class);
		intent.putExtra("userId", activity.adapter.getChildItem(groupPosition, childPosition).getUserid());
		activity.startActivity(intent);
		// Returning true marks the click as handled, so the list does nothing more with it.
		return true;
	}
}

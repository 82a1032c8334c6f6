/*
 * Acts on a contact's single swipe-menu entry according to the contact's relation flag, the same
 * value ContactMenuCreator uses to label the entry: a friend's relation is broken, and anyone else
 * is sent a friend application.
 */
package com.quadavio.stbl.act.im;

import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.widget.expandablelistview.SwipeMenuExpandableListView;

/**
 * The swipe menu's one item: deletes a friend, or asks another contact to be friends.
 */
class ContactMenuItemClickListener implements SwipeMenuExpandableListView.OnMenuItemClickListener {
	private final ContactListAct activity;

	ContactMenuItemClickListener(ContactListAct activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int groupPosition, int childPosition, int index) {
		UserItem contact = activity.adapter.getChildItem(groupPosition, childPosition);
		if (contact.getRelationflag() == ContactMenuCreator.FRIEND) {
			// The kind of break comes from the activity's breakType.
			activity.breakRelation(contact.getUserid(), activity.breakType);
		} else {
			activity.applyFriend(contact.getUserid());
		}
	}
}

package com.quadavio.stbl.act.im;

import com.quadavio.stbl.widget.expandablelistview.SwipeMenuExpandableListView;

import java.util.List;

/**
 * The swipe menu of a contact: friends (relation flag 2) can be deleted, others asked to be
 * friends.
 */
class ContactMenuCreator implements SwipeMenuExpandableListView.SwipeMenuCreator {
	static final int FRIEND = 2;

	ContactMenuCreator(ContactListAct activity) {
	}

	@Override
	public void create(List<String> menu, int viewType) {
		menu.add(viewType == FRIEND ? "删除" : "加好友");
	}
}

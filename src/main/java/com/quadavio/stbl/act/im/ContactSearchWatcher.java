/*
 * Filters the activity's grouped contacts on each edit, building new GroupMemberList copies that
 * hold only the matching members, and hands the result to the adapter while groupList itself stays
 * untouched.
 */
package com.quadavio.stbl.act.im;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.im.GroupMemberList;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the contacts whose nickname holds the search text, in their groups; the full list stays.
 */
class ContactSearchWatcher implements TextWatcher {
	private final ContactListAct activity;

	ContactSearchWatcher(ContactListAct activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// There is nothing to filter until the contacts have been loaded into groupList.
		if (activity.groupList == null) {
			return;
		}
		String key = s.toString().trim();
		List<GroupMemberList> found = new ArrayList<GroupMemberList>();
		for (GroupMemberList group : activity.groupList) {
			List<UserItem> members = new ArrayList<UserItem>();
			for (UserItem member : group.getGroupmembers()) {
				// This is a plain, case-sensitive substring match, and a member with no nickname
				// never matches.
				if (member.getNickname() != null && member.getNickname().contains(key)) {
					members.add(member);
				}
			}
			// Groups with no matches are left out, so the filtered view shows no empty group
			// headers.
			if (!members.isEmpty()) {
				GroupMemberList match = new GroupMemberList();
				match.setGroupname(group.getGroupname());
				match.setGroupmembers(members);
				found.add(match);
			}
		}
		// A key that is empty after trimming brings back groupList itself; for example, "  " trims
		// to "" and every group is shown again.
		activity.filteredGroupList = key.length() == 0 ? activity.groupList : found;
		activity.adapter.setData(activity.filteredGroupList);
	}
}

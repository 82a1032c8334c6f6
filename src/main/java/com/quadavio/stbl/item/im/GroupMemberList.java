/*
 * Pairs one contact-list group's name with its members as UserItem objects; both stay null until
 * set, so readers must allow for null rather than an empty list.
 */
package com.quadavio.stbl.item.im;

import com.quadavio.stbl.item.UserItem;

import java.util.List;

/**
 * A group of the contact list and its members.
 */
public class GroupMemberList {
	private String groupname;
	private List<UserItem> groupmembers;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<UserItem> getGroupmembers() {
		return groupmembers;
	}

	public void setGroupmembers(List<UserItem> groupmembers) {
		this.groupmembers = groupmembers;
	}
}

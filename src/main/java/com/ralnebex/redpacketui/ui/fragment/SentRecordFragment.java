/*
 * Record fragment that passes true to RecordFragment; newInstance hands a fresh one to withUser
 * with the user name and avatar.
 */
package com.ralnebex.redpacketui.ui.fragment;

/**
 * 发出的红包
 */
public class SentRecordFragment extends RecordFragment {

	public SentRecordFragment() {
		super(true);
	}

	public static SentRecordFragment newInstance(String userName, String userAvatar) {
		return withUser(new SentRecordFragment(), userName, userAvatar);
	}
}

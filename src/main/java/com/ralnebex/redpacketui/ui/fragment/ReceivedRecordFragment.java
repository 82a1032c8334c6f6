/*
 * Record list of the red packets the user received; false selects the received kind.
 */
package com.ralnebex.redpacketui.ui.fragment;

/**
 * 收到的红包
 */
public class ReceivedRecordFragment extends RecordFragment {

	public ReceivedRecordFragment() {
		super(false);
	}

	public static ReceivedRecordFragment newInstance(String userName, String userAvatar) {
		return withUser(new ReceivedRecordFragment(), userName, userAvatar);
	}
}

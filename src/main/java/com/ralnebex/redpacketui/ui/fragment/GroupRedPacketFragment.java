/*
 * Group mode of the send form: this type makes MoneyFragment show the count field and require it.
 */
package com.ralnebex.redpacketui.ui.fragment;

import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

/**
 * 群红包
 */
public class GroupRedPacketFragment extends MoneyFragment {

	public GroupRedPacketFragment() {
		super(RedPacketManager.TYPE_GROUP);
	}

	/**
	 * info travels in the arguments, which survive when the fragment is recreated.
	 */
	public static GroupRedPacketFragment newInstance(RedPacketInfo info) {
		return withInfo(new GroupRedPacketFragment(), info);
	}
}

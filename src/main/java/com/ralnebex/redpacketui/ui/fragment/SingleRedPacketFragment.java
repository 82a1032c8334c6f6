/*
 * MoneyFragment set up with RedPacketManager.TYPE_SINGLE; newInstance hands a fresh instance and
 * the given RedPacketInfo to withInfo and returns its result.
 */
package com.ralnebex.redpacketui.ui.fragment;

import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

/**
 * 单聊红包
 */
public class SingleRedPacketFragment extends MoneyFragment {

	public SingleRedPacketFragment() {
		super(RedPacketManager.TYPE_SINGLE);
	}

	public static SingleRedPacketFragment newInstance(RedPacketInfo info) {
		return withInfo(new SingleRedPacketFragment(), info);
	}
}

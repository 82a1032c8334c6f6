/*
 * MoneyFragment set up with RedPacketManager.TYPE_TRANSFER; newInstance hands a fresh instance and
 * the given RedPacketInfo to withInfo and returns its result.
 */
package com.ralnebex.redpacketui.ui.fragment;

import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;

/**
 * 转账
 */
public class TransferFragment extends MoneyFragment {

	public TransferFragment() {
		super(RedPacketManager.TYPE_TRANSFER);
	}

	public static TransferFragment newInstance(RedPacketInfo info) {
		return withInfo(new TransferFragment(), info);
	}
}

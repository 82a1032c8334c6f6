package com.ralnebex.redpacketui.callback;

import com.ralnebex.redpacketsdk.RedPacketCallback;

/**
 * Implemented by the screen that hosts a send fragment: refreshes the token before a payment.
 */
public interface RedPacketSendListener {
	void refreshToken(RedPacketCallback callback);
}

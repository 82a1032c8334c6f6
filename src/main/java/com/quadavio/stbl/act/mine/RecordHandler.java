package com.quadavio.stbl.act.mine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Follows a voice recording: told (what 0) when one starts, it shows the seconds recorded each
 * second, and once the recording has ended it uploads it.
 */
class RecordHandler extends Handler {
	private static final int TICK = 1;
	private final SuperCardEditAct activity;
	private int seconds;

	RecordHandler(SuperCardEditAct activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			removeMessages(TICK);
			seconds = 0;
		}
		if (activity.recording) {
			activity.dialogContent.setText("已录制" + seconds++ + "秒");
			sendEmptyMessageDelayed(TICK, 1000);
		} else if (msg.what == TICK) {
			activity.uploadVoice();
		}
	}
}

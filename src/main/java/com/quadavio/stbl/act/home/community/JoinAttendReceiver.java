/*
 * Passes the whole broadcast Intent to act.applyAttentionChange, which reads the extras itself.
 * SearchAttendReceiver does the same on the search screen.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the new follow state of a listed topic.
 */
class JoinAttendReceiver extends BroadcastReceiver {
    private final JoinTopicActivity act;

    JoinAttendReceiver(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.applyAttentionChange(intent);
    }
}

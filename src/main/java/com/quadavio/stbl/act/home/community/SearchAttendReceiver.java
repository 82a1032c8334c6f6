/*
 * Hands the full Intent to act.applyAttentionChange, which reads what it needs from it.
 * JoinAttendReceiver works the same way on the joined-topics screen.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the new follow state of a result.
 */
class SearchAttendReceiver extends BroadcastReceiver {
    private final SearchTopicActivity act;

    SearchAttendReceiver(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.applyAttentionChange(intent);
    }
}

/*
 * Reads the Topic that the attend callbacks put under "topic" in their community_attend broadcasts
 * and gives it to act.updateAttention. A broadcast without that extra passes null.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadavio.stbl.item.Topic;

/**
 * Moves a topic whose follow state changed to its group.
 */
class CommunityAttendReceiver extends BroadcastReceiver {
    private final CommunityActivity act;

    CommunityAttendReceiver(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.updateAttention((Topic) intent.getSerializableExtra("topic"));
    }
}

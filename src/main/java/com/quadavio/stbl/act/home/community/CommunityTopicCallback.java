/*
 * On a successful follow, broadcasts community_attend with the returned Topic, which
 * CommunityAttendReceiver applies. Failures are shown as a toast. Neither side acts once
 * act.destroyed is set, and unlike JoinTopicCallback no loading dialog is dismissed.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

/**
 * A followed topic is told to every community screen.
 */
class CommunityTopicCallback implements Requester.Callback<Topic> {
    private final CommunityActivity act;

    CommunityTopicCallback(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Topic data) {
        if (act.destroyed)
            return;
        BroadcastManager.getInstance().send(new Intent("community_attend").putExtra("topic", data));
    }

    @Override
    public void onFailure(String msg) {
        if (!act.destroyed)
            ToastUtil.show(act, msg);
    }
}

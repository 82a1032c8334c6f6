/*
 * Finishes TopicCommentActivity's follow request. On success it closes the loading dialog, keeps
 * the returned Topic, rebinds the screen and broadcasts the topic as "community_attend". On
 * failure it closes the dialog and toasts the message. TopicUnattendCallback reuses all of this
 * unchanged.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

/**
 * Shows the topic's new follow state and tells the other screens.
 */
class TopicAttendCallback implements Requester.Callback<Topic> {
    private final TopicCommentActivity act;

    TopicAttendCallback(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Topic data) {
        if (act.destroyed)
            return;
        act.loadingDialog.dismiss();
        act.topic = data;
        act.bindTopic();
        // The broadcast carries the server's copy of the topic, so listeners get the same follow
        // state this screen shows.
        BroadcastManager.getInstance().send(new Intent("community_attend").putExtra("topic", data));
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        act.loadingDialog.dismiss();
        ToastUtil.show(act, msg);
    }
}

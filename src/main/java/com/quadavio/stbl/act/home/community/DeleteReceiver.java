/*
 * Removes the post given by the comment_id extra, the extra CommentDeleteCallback broadcasts. A
 * broadcast without that extra passes 0.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A post deleted elsewhere leaves the messages.
 */
class DeleteReceiver extends BroadcastReceiver {
    private final TopicManageActivity act;

    DeleteReceiver(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        act.removeMessages(intent.getLongExtra("comment_id", 0));
    }
}

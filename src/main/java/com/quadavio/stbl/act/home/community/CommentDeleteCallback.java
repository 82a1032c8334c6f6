/*
 * On success the loading dialog closes, the post with the returned id leaves the list, and a
 * community_delete_comment broadcast carries that id as comment_id, the extra DeleteReceiver
 * reads. On failure the message is shown as a toast.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

/**
 * Takes the deleted post out of the list and tells the other screens.
 */
class CommentDeleteCallback implements Requester.Callback<Long> {
    private final TopicCommentActivity act;

    CommentDeleteCallback(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Long data) {
        // A reply that arrives after act.destroyed is set changes nothing.
        if (act.destroyed)
            return;
        act.loadingDialog.dismiss();
        act.removeComment(data);
        BroadcastManager.getInstance().send(new Intent("community_delete_comment").putExtra("comment_id", data.longValue()));
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        act.loadingDialog.dismiss();
        ToastUtil.show(act, msg);
    }
}

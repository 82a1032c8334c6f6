/*
 * Pages by cursor. PagedList.fill clears the posts when act.lastCommentId is 0, then the cursor
 * moves to the comment id of the reply's last post.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.Requester;

import java.util.ArrayList;

/**
 * Fills the posts; cursor 0 starts them afresh.
 */
class CommentsCallback implements Requester.Callback<ArrayList<TopicThread>> {
    private final TopicCommentActivity act;

    CommentsCallback(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<TopicThread> data) {
        if (act.destroyed)
            return;
        PagedList.fill(act.comments, data, act.lastCommentId == 0, act.adapter, act.listView, act.emptyView);
        // An empty page keeps the cursor. For example, posts with ids 30, 29, 28 set it to 28 for
        // the next load-more.
        if (!data.isEmpty())
            act.lastCommentId = data.get(data.size() - 1).getComment_id();
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        PagedList.fail(act, act.comments.isEmpty(), msg, act.listView, act.emptyView);
    }
}

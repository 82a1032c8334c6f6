package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.EmptyView;

/**
 * Loads the topic again, or its first page of posts.
 */
class CommentRetryListener implements EmptyView.OnRetryListener {
    private final TopicCommentActivity act;

    CommentRetryListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onRetry() {
        if (act.topic == null) {
            act.loadTopic();
        } else {
            act.lastCommentId = 0;
            act.loadComments();
        }
    }
}

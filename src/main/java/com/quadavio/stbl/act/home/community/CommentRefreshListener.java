package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Pulling the list reloads the first page of posts.
 */
class CommentRefreshListener implements RefreshListView.OnRefreshListener {
    private final TopicCommentActivity act;

    CommentRefreshListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.lastCommentId = 0;
        act.loadComments();
    }
}

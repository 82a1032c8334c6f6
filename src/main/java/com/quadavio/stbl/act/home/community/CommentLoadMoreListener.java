/*
 * Calls loadComments without touching act.lastCommentId, so loading goes on from that cursor.
 * CommentRefreshListener sets it to 0 first instead.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Loads the posts after the last one shown.
 */
class CommentLoadMoreListener implements RefreshListView.OnLoadMoreListener {
    private final TopicCommentActivity act;

    CommentLoadMoreListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        act.loadComments();
    }
}

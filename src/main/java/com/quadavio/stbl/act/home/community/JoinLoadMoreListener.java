/*
 * Raises act.page before loadTopics, so JoinTopicsCallback, which clears only on page 1, appends
 * the reply to the joined topics.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Loads the next page of joined topics.
 */
class JoinLoadMoreListener implements RefreshListView.OnLoadMoreListener {
    private final JoinTopicActivity act;

    JoinLoadMoreListener(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        act.page++;
        act.loadTopics();
    }
}

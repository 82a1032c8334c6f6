/*
 * Raises act.page before loadTopics. CommunityTopicAllCallback clears its lists only when act.page
 * is 1, so page 2 and later pages are appended.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Loads the next page of topics.
 */
class CommunityLoadMoreListener implements RefreshListView.OnLoadMoreListener {
    private final CommunityActivity act;

    CommunityLoadMoreListener(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        act.page++;
        act.loadTopics();
    }
}

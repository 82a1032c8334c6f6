/*
 * Moves SearchTopicActivity's shared page counter on by one and searches again, so
 * SearchResultCallback appends the new page.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Loads the next page of results.
 */
class SearchLoadMoreListener implements RefreshListView.OnLoadMoreListener {
    private final SearchTopicActivity act;

    SearchLoadMoreListener(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        act.page++;
        act.searchTopics();
    }
}

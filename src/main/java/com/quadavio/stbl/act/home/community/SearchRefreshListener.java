/*
 * Sets the shared page counter back to 1 before searching, so SearchResultCallback replaces the
 * shown results.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Pulling the results searches the first page again.
 */
class SearchRefreshListener implements RefreshListView.OnRefreshListener {
    private final SearchTopicActivity act;

    SearchRefreshListener(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.page = 1;
        act.searchTopics();
    }
}

/*
 * Resets act.page to 1 before loadTopics, so JoinTopicsCallback clears the joined topics before it
 * adds the first page.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Pulling the list reloads the first page.
 */
class JoinRefreshListener implements RefreshListView.OnRefreshListener {
    private final JoinTopicActivity act;

    JoinRefreshListener(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.page = 1;
        act.loadTopics();
    }
}

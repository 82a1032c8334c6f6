/*
 * Sets act.page back to 1 before loadTopics, which makes CommunityTopicAllCallback clear the topic
 * groups and banners before it adds the reply.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Pulling the list reloads the first page.
 */
class CommunityRefreshListener implements RefreshListView.OnRefreshListener {
    private final CommunityActivity act;

    CommunityRefreshListener(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.page = 1;
        act.loadTopics();
    }
}

package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Pulling the list reloads the first page of messages.
 */
class ManageRefreshListener implements RefreshListView.OnRefreshListener {
    private final TopicManageActivity act;

    ManageRefreshListener(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onRefresh() {
        act.lastMessageId = 0;
        act.loadMessages();
    }
}

/*
 * Calls loadMessages with act.lastMessageId as MessagesCallback left it, so the following messages
 * load. ManageRefreshListener zeroes the cursor first instead.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.refresh.RefreshListView;

/**
 * Loads the messages after the last one shown.
 */
class ManageLoadMoreListener implements RefreshListView.OnLoadMoreListener {
    private final TopicManageActivity act;

    ManageLoadMoreListener(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onLoadMore() {
        act.loadMessages();
    }
}

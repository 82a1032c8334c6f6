/*
 * The empty view's retry runs searchTopics again with the keyword and page already stored on act,
 * and leaves the history unchanged.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.widget.EmptyView;

/**
 * Runs the search again.
 */
class RetryListener implements EmptyView.OnRetryListener {
    private final SearchTopicActivity act;

    RetryListener(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onRetry() {
        act.searchTopics();
    }
}

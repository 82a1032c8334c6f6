/*
 * onSearch stores the keyword and page 1 on act before searchTopics runs, swaps the history list
 * for the result list and shows loading. HistoryItemClick reuses onSearch for a tapped keyword.
 * onCancel finishes the screen.
 */
package com.quadavio.stbl.act.home.community;

import android.view.View;

import com.quadavio.stbl.widget.SearchBar;

/**
 * Searches a keyword (kept in the history), or closes the screen.
 */
class SearchBarListener implements SearchBar.SearchInterface {
    private final SearchTopicActivity act;

    SearchBarListener(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onSearch(String keyword) {
        act.keyword = keyword;
        act.page = 1;
        act.addHistory(keyword);
        act.historyList.setVisibility(View.GONE);
        act.listView.setVisibility(View.VISIBLE);
        act.emptyView.showLoading();
        act.searchTopics();
    }

    @Override
    public void onCancel() {
        act.finish();
    }
}

/*
 * Fills SearchTopicActivity's history list with the stored searches and redraws its adapter,
 * hiding the history view when nothing comes back; a failure changes nothing.
 */
package com.quadavio.stbl.act.home.community;

import android.view.View;

import com.quadavio.stbl.util.Requester;

import java.util.ArrayList;

/**
 * Shows the kept search history, when there is one.
 */
class SearchHistoryCallback implements Requester.Callback<ArrayList<String>> {
    private final SearchTopicActivity act;

    SearchHistoryCallback(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<String> data) {
        // The reply can arrive after the activity is gone, and then its views are left alone.
        if (act.destroyed)
            return;
        act.history.clear();
        act.history.addAll(data);
        act.historyAdapter.notifyDataSetChanged();
        act.historyList.setVisibility(act.history.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(String msg) {
    }
}

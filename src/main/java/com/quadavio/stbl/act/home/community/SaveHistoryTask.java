/*
 * Copies act.history into a new ArrayList, turns it into JSON and stores it in Prefs under
 * community_search_history.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.Prefs;

import java.util.ArrayList;

/**
 * Keeps the search history in the preferences.
 */
class SaveHistoryTask implements Runnable {
    private final SearchTopicActivity act;

    SaveHistoryTask(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        Prefs.putString("community_search_history", JsonUtil.toJson(new ArrayList<String>(act.history)));
    }
}

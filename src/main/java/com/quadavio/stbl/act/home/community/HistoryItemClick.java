package com.quadavio.stbl.act.home.community;

import android.view.View;
import android.widget.AdapterView;

/**
 * A keyword of the history searches again; the footer clears the history.
 */
class HistoryItemClick implements AdapterView.OnItemClickListener {
    private final SearchTopicActivity act;

    HistoryItemClick(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= act.history.size())
            act.clearHistory();
        else
            new SearchBarListener(act).onSearch(act.history.get(position));
    }
}

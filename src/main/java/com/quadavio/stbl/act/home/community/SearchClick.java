/*
 * Starts SearchTopicActivity with no extras. Its search bar, history and results are handled by
 * SearchBarListener and the other Search listeners.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;

/**
 * The search box opens the topic search.
 */
class SearchClick implements View.OnClickListener {
    private final CommunityActivity act;

    SearchClick(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, SearchTopicActivity.class));
    }
}

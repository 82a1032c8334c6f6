/*
 * Starts JoinTopicActivity with no extras. That screen pages its topics through loadTopics and the
 * Join listeners.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;

/**
 * Opens the topics the user joined.
 */
class JoinTopicClick implements View.OnClickListener {
    private final TopicManageActivity act;

    JoinTopicClick(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, JoinTopicActivity.class));
    }
}

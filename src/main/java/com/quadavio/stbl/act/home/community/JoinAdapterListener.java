/*
 * The adapter's follow action goes to act.attendTopic with the tapped Topic, the same path
 * SearchAdapterListener takes on the search screen.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.adapter.community.TopicAdapter;
import com.quadavio.stbl.item.Topic;

/**
 * Follows a topic of the list.
 */
class JoinAdapterListener implements TopicAdapter.Listener {
    private final JoinTopicActivity act;

    JoinAdapterListener(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onAttend(Topic topic) {
        act.attendTopic(topic);
    }
}

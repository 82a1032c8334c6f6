/*
 * The follow action of a result goes to act.attendTopic with the tapped Topic, as
 * JoinAdapterListener does on the joined-topics screen.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.adapter.community.TopicAdapter;
import com.quadavio.stbl.item.Topic;

/**
 * Follows a topic of the results.
 */
class SearchAdapterListener implements TopicAdapter.Listener {
    private final SearchTopicActivity act;

    SearchAdapterListener(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onAttend(Topic topic) {
        act.attendTopic(topic);
    }
}

/*
 * Follows a topic through act.attendTopic, or opens TopicCommentActivity with both the Topic and
 * its topic_id. BannerClick and ManageAdapterListener pass only the id.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.adapter.community.DualTopicAdapter;
import com.quadavio.stbl.item.Topic;

/**
 * Follows a topic of the list, or opens it.
 */
class CommunityAdapterListener implements DualTopicAdapter.Listener {
    private final CommunityActivity act;

    CommunityAdapterListener(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onAttend(Topic topic) {
        act.attendTopic(topic);
    }

    @Override
    public void onOpen(Topic topic) {
        act.startActivity(new Intent(act, TopicCommentActivity.class).putExtra("topic", topic).putExtra("topic_id", topic.getTopic_id()));
    }
}

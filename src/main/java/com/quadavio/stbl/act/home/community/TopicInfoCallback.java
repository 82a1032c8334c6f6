/*
 * Completes TopicCommentActivity's fetch of a topic by id. It stores the topic and its id, binds
 * the header, enables pull-to-refresh and then loads the posts; a failure shows in the empty view.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.Requester;

/**
 * Shows the topic fetched by id, then its posts.
 */
class TopicInfoCallback implements Requester.Callback<Topic> {
    private final TopicCommentActivity act;

    TopicInfoCallback(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Topic data) {
        if (act.destroyed)
            return;
        act.topic = data;
        act.topicId = data.getTopic_id();
        act.bindTopic();
        act.listView.setRefreshEnabled(true);
        // Posts load only after topicId has been taken from the reply.
        act.loadComments();
    }

    @Override
    public void onFailure(String msg) {
        if (!act.destroyed)
            act.emptyView.showError(msg);
    }
}

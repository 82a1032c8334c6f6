/*
 * Opens TopicCommentActivity with only the topic_id of the message's comment. The message must
 * carry a non-null comment, or reading topic_id fails.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.adapter.community.MessageAdapter;
import com.quadavio.stbl.item.TopicMessage;

/**
 * The post of a message opens its topic.
 */
class ManageAdapterListener implements MessageAdapter.Listener {
    private final TopicManageActivity act;

    ManageAdapterListener(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onOpenTopic(TopicMessage message) {
        act.startActivity(new Intent(act, TopicCommentActivity.class).putExtra("topic_id", message.getComment().topic_id));
    }
}

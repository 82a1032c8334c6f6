/*
 * Opens TopicCommentActivity with the tapped Topic and its topic_id, as CommunityAdapterListener
 * does. The row's item must be a Topic, since parent.getItemAtPosition is cast to it.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavio.stbl.item.Topic;

/**
 * A row opens its topic.
 */
class JoinItemClick implements AdapterView.OnItemClickListener {
    private final JoinTopicActivity act;

    JoinItemClick(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Topic topic = (Topic) parent.getItemAtPosition(position);
        act.startActivity(new Intent(act, TopicCommentActivity.class).putExtra("topic", topic).putExtra("topic_id", topic.getTopic_id()));
    }
}

/*
 * Opens TopicCommentActivity for a tapped search result, sending the whole Topic under "topic" and
 * its id under "topic_id".
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavio.stbl.item.Topic;

/**
 * A result opens its topic.
 */
class SearchItemClick implements AdapterView.OnItemClickListener {
    private final SearchTopicActivity act;

    SearchItemClick(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Topic is fetched through the list's adapter by position.
        Topic topic = (Topic) parent.getItemAtPosition(position);
        act.startActivity(new Intent(act, TopicCommentActivity.class).putExtra("topic", topic).putExtra("topic_id", topic.getTopic_id()));
    }
}

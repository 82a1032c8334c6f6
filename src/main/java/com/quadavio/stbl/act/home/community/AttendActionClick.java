package com.quadavio.stbl.act.home.community;

import android.view.View;

/**
 * The title action follows the topic, or stops following it.
 */
class AttendActionClick implements View.OnClickListener {
    private final TopicCommentActivity act;

    AttendActionClick(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (act.topic.getIsattention() == 1)
            act.unattendTopic();
        else
            act.attendTopic();
    }
}

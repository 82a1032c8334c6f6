/*
 * Starts AddPostAct for act.topicId under REQUEST_ADD_COMMENT, so TopicCommentActivity gets the
 * editor's result back under that request code.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;

import com.quadavio.stbl.act.dongtai.community.AddPostAct;

/**
 * 跟帖 opens the post editor for this topic.
 */
class AddCommentClick implements View.OnClickListener {
    private final TopicCommentActivity act;

    AddCommentClick(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivityForResult(new Intent(act, AddPostAct.class).putExtra("topic_id", act.topicId),
                TopicCommentActivity.REQUEST_ADD_COMMENT);
    }
}

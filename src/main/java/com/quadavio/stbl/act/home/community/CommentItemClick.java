/*
 * Opens DetailThreadAct with the tapped post's comment id as threadId, for a result under
 * REQUEST_COMMENT_DETAIL. The item comes from parent.getItemAtPosition and is cast to TopicThread,
 * so the list's adapter must hold TopicThread items.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavio.stbl.act.dongtai.community.DetailThreadAct;
import com.quadavio.stbl.item.TopicThread;

/**
 * A post opens its thread.
 */
class CommentItemClick implements AdapterView.OnItemClickListener {
    private final TopicCommentActivity act;

    CommentItemClick(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicThread comment = (TopicThread) parent.getItemAtPosition(position);
        act.startActivityForResult(new Intent(act, DetailThreadAct.class).putExtra("threadId", comment.getComment_id()),
                TopicCommentActivity.REQUEST_COMMENT_DETAIL);
    }
}

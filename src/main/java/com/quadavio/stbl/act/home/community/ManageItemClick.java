/*
 * Opens DetailThreadAct with the comment id of the message's comment as threadId. It reuses
 * TopicCommentActivity.REQUEST_COMMENT_DETAIL as the request code, so TopicManageActivity gets the
 * result under that code. The tapped item must be a TopicMessage with a comment.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadavio.stbl.act.dongtai.community.DetailThreadAct;
import com.quadavio.stbl.item.TopicMessage;

/**
 * A message opens the thread it replies to.
 */
class ManageItemClick implements AdapterView.OnItemClickListener {
    private final TopicManageActivity act;

    ManageItemClick(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TopicMessage message = (TopicMessage) parent.getItemAtPosition(position);
        act.startActivityForResult(new Intent(act, DetailThreadAct.class).putExtra("threadId", message.getComment().getComment_id()),
                TopicCommentActivity.REQUEST_COMMENT_DETAIL);
    }
}

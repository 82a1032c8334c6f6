/*
 * Stores the post's comment id and shows the confirm dialog. CommentDeleteConfirmListener reads
 * that id once the user confirms.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.adapter.community.CommentAdapter;
import com.quadavio.stbl.item.TopicThread;

/**
 * Asks before deleting the user's own post.
 */
class CommentAdapterListener implements CommentAdapter.Listener {
    private final TopicCommentActivity act;

    CommentAdapterListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onDelete(TopicThread comment) {
        // A second delete before confirming replaces the pending id.
        act.pendingCommentId = comment.getComment_id();
        act.confirmDialog.show();
    }
}

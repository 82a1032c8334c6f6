/*
 * On confirm, deletes the post whose id CommentAdapterListener stored in act.pendingCommentId just
 * before it showed the dialog.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.dialog.ConfirmDialog;

/**
 * Deletes the post the user confirmed.
 */
class CommentDeleteConfirmListener implements ConfirmDialog.OnConfirmListener {
    private final TopicCommentActivity act;

    CommentDeleteConfirmListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onConfirm() {
        act.deleteComment(act.pendingCommentId);
    }
}

package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.dialog.ConfirmDialog;

/**
 * Deletes the post the user confirmed.
 */
class MyConfirmListener implements ConfirmDialog.OnConfirmListener {
    private final TopicCommentActivity act;

    MyConfirmListener(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onConfirm() {
        act.deleteComment(act.pendingCommentId);
    }
}

/*
 * Writes the count as plain digits into act.joinCountView, so 7 becomes "7". A failed request or a
 * destroyed screen leaves the text as it was.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.util.Requester;

/**
 * Shows how many topics the user joined.
 */
class JoinCountCallback implements Requester.Callback<Integer> {
    private final TopicManageActivity act;

    JoinCountCallback(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(Integer data) {
        if (act.destroyed)
            return;
        act.joinCountView.setText(String.valueOf(data));
    }

    @Override
    public void onFailure(String msg) {
    }
}

/*
 * Starts TopicManageActivity, which shows the user's messages and the count of joined topics
 * through MessagesCallback and JoinCountCallback.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.view.View;

/**
 * 话题管理 opens the topic management screen.
 */
class ManageTopicsAction implements View.OnClickListener {
    private final CommunityActivity act;

    ManageTopicsAction(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        act.startActivity(new Intent(act, TopicManageActivity.class));
    }
}

/*
 * Pages by page number rather than a cursor. PagedList.fill clears act.topics only when act.page
 * is 1 and reports more pages while the reply is non-empty. A failure goes to the empty view when
 * no topic is held, and to a toast otherwise.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.Requester;

import java.util.ArrayList;

/**
 * Fills the joined topics; page 1 starts them afresh.
 */
class JoinTopicsCallback implements Requester.Callback<ArrayList<Topic>> {
    private final JoinTopicActivity act;

    JoinTopicsCallback(JoinTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<Topic> data) {
        if (act.destroyed)
            return;
        PagedList.fill(act.topics, data, act.page == 1, act.adapter, act.listView, act.emptyView);
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        PagedList.fail(act, act.topics.isEmpty(), msg, act.listView, act.emptyView);
    }
}

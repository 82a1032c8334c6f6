/*
 * Handles a TopicAll reply for act.page. The reply's attention, other and banner lists are
 * appended to attendedTopics, otherTopics and banners, and both the banner adapter and the list
 * adapter are refreshed.
 */
package com.quadavio.stbl.act.home.community;

import android.view.View;

import com.quadavio.stbl.item.TopicAll;
import com.quadavio.stbl.util.Requester;

/**
 * Fills the two topic groups and the banners; page 1 starts them afresh.
 */
class CommunityTopicAllCallback implements Requester.Callback<TopicAll> {
    private final CommunityActivity act;

    CommunityTopicAllCallback(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(TopicAll data) {
        if (act.destroyed)
            return;
        if (act.page == 1) {
            act.attendedTopics.clear();
            act.otherTopics.clear();
            act.banners.clear();
        }
        act.attendedTopics.addAll(data.attention);
        act.otherTopics.addAll(data.other);
        act.banners.addAll(data.banner);
        // The banner header shows only while at least one banner is held.
        act.header.setVisibility(act.banners.isEmpty() ? View.GONE : View.VISIBLE);
        act.banner.getAdapter().notifyDataSetChanged();
        act.adapter.notifyDataSetChanged();
        // More pages are expected only while the reply's other list is non-empty; attended topics
        // and banners don't count. The empty view follows the whole adapter.
        PagedList.done(!data.other.isEmpty(), act.adapter.isEmpty(), act.listView, act.emptyView);
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        PagedList.fail(act, act.adapter.isEmpty(), msg, act.listView, act.emptyView);
    }
}

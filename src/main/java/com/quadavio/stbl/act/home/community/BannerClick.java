/*
 * Opens TopicCommentActivity with only the topic_id of the clicked banner. position indexes
 * act.banners directly, so it must be inside that list.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;

import com.quadavio.stbl.widget.BannerView;

/**
 * A banner opens the topic it shows.
 */
class BannerClick implements BannerView.OnPageClickListener {
    private final CommunityActivity act;

    BannerClick(CommunityActivity act) {
        this.act = act;
    }

    @Override
    public void onPageClick(int position) {
        act.startActivity(new Intent(act, TopicCommentActivity.class).putExtra("topic_id", act.banners.get(position).topic_id));
    }
}

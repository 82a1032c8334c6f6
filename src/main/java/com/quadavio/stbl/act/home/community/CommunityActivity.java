/*
 * Shows the community topic list as two lists, topics the user attends and all others, above a
 * list header that holds a banner carousel and a search box. onCreate builds the views, registers
 * for "community_attend" broadcasts and requests the first page of topics. The pull-refresh,
 * load-more, adapter and click listeners, the callbacks and the receiver are separate classes in
 * this package, and each is given this activity. The package-visible fields (page, destroyed, the
 * lists and adapters) are therefore reachable from those classes. onDestroy sets destroyed and
 * unregisters the receiver.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.View;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.BannerAdapter;
import com.quadavio.stbl.adapter.community.DualTopicAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.api.community.TopicApi;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.item.TopicAll;
import com.quadavio.stbl.model.Banner;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.widget.BannerView;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 社区
 */
public class CommunityActivity extends ThemeActivity {

    /**
     * Number of topics requested per page in loadTopics.
     */
    private static final int PAGE_SIZE = 15;

    RefreshListView listView;
    EmptyView emptyView;

    View header;
    BannerView banner;

    /**
     * Set to true only in onDestroy.
     */
    boolean destroyed;
    /**
     * Page number sent with loadTopics. It starts at 1.
     */
    int page = 1;

    ArrayList<Topic> attendedTopics;
    ArrayList<Topic> otherTopics;

    DualTopicAdapter adapter;
    ArrayList<Banner> banners;
    private BannerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        setTitleText("社区");
        setAction("话题管理", new ManageTopicsAction(this));
        initViews();
        // Registration happens before the first load. The matching unregister is in onDestroy, so
        // the receiver is removed when the activity dies.
        BroadcastManager.getInstance().register(attendReceiver, "community_attend");
        loadTopics();
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setRetryText("下拉重试");

        // Inflated with no parent and then attached as a list header through the refresh view's
        // inner list.
        header = getLayoutInflater().inflate(R.layout.header_community, null);

        listView = (RefreshListView) findViewById(R.id.refresh_list_view);
        listView.setDivider(null, 0);
        listView.getTargetView().addHeaderView(header);
        // The header starts hidden, and nothing in this class makes it visible.
        header.setVisibility(View.GONE);

        attendedTopics = new ArrayList<Topic>();
        otherTopics = new ArrayList<Topic>();
        // The adapter is built over the same two list objects that updateAttention later mutates.
        // That is why updateAttention ends by calling notifyDataSetChanged on this adapter.
        adapter = new DualTopicAdapter(attendedTopics, otherTopics);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new CommunityRefreshListener(this));
        listView.setOnLoadMoreListener(new CommunityLoadMoreListener(this));
        adapter.setListener(new CommunityAdapterListener(this));

        //轮播
        banners = new ArrayList<Banner>();
        banner = (BannerView) header.findViewById(R.id.banner);
        header.findViewById(R.id.et_search).setOnClickListener(new SearchClick(this));
        bannerAdapter = new BannerAdapter(banners);
        banner.setAdapter(bannerAdapter);
        banner.setOnPageClickListener(new BannerClick(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BroadcastManager.getInstance().unregister(attendReceiver);
    }

    final void loadTopics() {
        TopicApi.getTopics(page, PAGE_SIZE)
                .setCallback(this, topicAllCallback)
                .start();
    }

    void attendTopic(Topic topic) {
        TopicApi.attend(topic)
                .setCallback(this, topicCallback)
                .start();
    }

    /**
     * Moves a topic between the two lists. Only isattention == 1 sends it to the attended list;
     * any other value sends it to the other list. The topic is removed from the source list by
     * topic_id rather than by object identity, and it is appended at the end of the target list.
     */
    void updateAttention(Topic topic) {
        if (topic.getIsattention() == 1) {
            removeTopic(otherTopics, topic);
            attendedTopics.add(topic);
        } else {
            removeTopic(attendedTopics, topic);
            otherTopics.add(topic);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the first entry with a matching topic_id is removed. If nothing matches, the list is
     * left unchanged. The match is removed after the loop, because removing inside the for-each
     * would throw ConcurrentModificationException.
     */
    private void removeTopic(ArrayList<Topic> source, Topic target) {
        Topic topic = null;
        for (Topic t : source) {
            if (target.getTopic_id() == t.getTopic_id()) {
                topic = t;
                break;
            }
        }
        if (topic != null)
            source.remove(topic);
    }

    /**
     * These callbacks and the receiver are instance field initializers, so they exist before
     * onCreate runs register and loadTopics.
     */
    private Requester.Callback<Topic> topicCallback = new CommunityTopicCallback(this);

    private Requester.Callback<TopicAll> topicAllCallback = new CommunityTopicAllCallback(this);

    private BroadcastReceiver attendReceiver = new CommunityAttendReceiver(this);
}

/*
 * Lists the topics the user has joined, fetched page by page into one list. onCreate builds the
 * views, registers for "community_attend" broadcasts and loads the first page. The refresh,
 * load-more, item-click and adapter listeners, the two request callbacks and the receiver are
 * separate classes that receive this activity. attendTopic shows the loading dialog before sending
 * its request. applyAttentionChange copies a topic's attention state from an Intent onto the
 * matching list entry.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.community.TopicAdapter;
import com.quadavio.stbl.dialog.LoadingDialog;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.api.community.TopicApi;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 我参与的话题
 */
public class JoinTopicActivity extends ThemeActivity {

    /**
     * Number of topics requested per page in loadTopics.
     */
    private static final int PAGE_SIZE = 15;

    RefreshListView listView;
    EmptyView emptyView;

    boolean destroyed;
    /**
     * Page number sent with loadTopics. It starts at 1.
     */
    int page = 1;

    ArrayList<Topic> topics;
    TopicAdapter adapter;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_topic);
        setTitleText("我参与的话题");
        initViews();
        // Unregistered in onDestroy, paired with this registration.
        BroadcastManager.getInstance().register(attendReceiver, "community_attend");
        loadTopics();
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setRetryText("下拉重试");

        listView = (RefreshListView) findViewById(R.id.refresh_list_view);
        listView.setDivider1px();

        topics = new ArrayList<Topic>();
        adapter = new TopicAdapter(topics);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new JoinRefreshListener(this));
        listView.setOnLoadMoreListener(new JoinLoadMoreListener(this));
        adapter.setListener(new JoinAdapterListener(this));
        listView.setOnItemClickListener(new JoinItemClick(this));

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BroadcastManager.getInstance().unregister(attendReceiver);
    }

    final void loadTopics() {
        TopicApi.getJoinedTopics(page, PAGE_SIZE)
                .setCallback(this, topicsCallback)
                .start();
    }

    /**
     * The loading dialog is shown before the request starts. Hiding it is left to attendCallback.
     */
    void attendTopic(Topic topic) {
        loadingDialog.show();
        TopicApi.attend(topic)
                .setCallback(this, attendCallback)
                .start();
    }

    /**
     * Reads a Topic from the "topic" extra and updates the first list entry with the same
     * topic_id. Only isattention is copied, and the existing object is changed in place. If no
     * entry matches, the list is unchanged, but the adapter is still notified.
     */
    void applyAttentionChange(Intent data) {
        Topic payload = (Topic) data.getSerializableExtra("topic");
        for (Topic topic : topics) {
            if (topic.getTopic_id() == payload.getTopic_id()) {
                topic.setIsattention(payload.getIsattention());
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * These callbacks and the receiver are field initializers, so they exist before onCreate
     * registers the receiver and starts loading.
     */
    private Requester.Callback<ArrayList<Topic>> topicsCallback = new JoinTopicsCallback(this);

    private Requester.Callback<Topic> attendCallback = new JoinTopicCallback(this);

    private BroadcastReceiver attendReceiver = new JoinAttendReceiver(this);
}

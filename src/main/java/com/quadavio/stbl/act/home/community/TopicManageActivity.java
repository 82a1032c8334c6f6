/*
 * Topic management screen. It shows how many topics the user has joined and a cursor-paged list of
 * topic messages. onCreate builds the views, registers deleteReceiver for
 * "community_delete_comment" broadcasts, then starts two independent requests: the join count and
 * the first page of messages. Tapping the join-topic row, list items and adapter events are
 * handled by separate classes that receive this activity. When a comment-detail screen reports a
 * deletion, every message tied to that comment is removed.
 */
package com.quadavio.stbl.act.home.community;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.act.dongtai.community.DetailThreadAct;
import com.quadavio.stbl.adapter.community.MessageAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.api.community.TopicApi;
import com.quadavio.stbl.item.TopicMessage;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.DimenUtil;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 话题管理
 */
public class TopicManageActivity extends ThemeActivity {

    /**
     * Number of messages requested per page in loadMessages.
     */
    private static final int PAGE_SIZE = 15;

    EmptyView emptyView;
    RefreshListView listView;
    TextView joinCountView;

    boolean destroyed;

    /**
     * Paging cursor sent with getMessages. It starts at 0.
     */
    long lastMessageId;

    ArrayList<TopicMessage> messages;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_manage);
        setTitleText("话题管理");
        initViews();
        // Unregistered in onDestroy, paired with this registration.
        BroadcastManager.getInstance().register(deleteReceiver, "community_delete_comment");
        loadJoinCount();
        loadMessages();
    }

    private void initViews() {
        joinCountView = (TextView) findViewById(R.id.tv_join_count);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setRetryText("下拉重试");

        listView = (RefreshListView) findViewById(R.id.refresh_list_view);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)),
                DimenUtil.dpToPx(12.0F));

        messages = new ArrayList<TopicMessage>();
        adapter = new MessageAdapter(messages);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new ManageRefreshListener(this));
        listView.setOnLoadMoreListener(new ManageLoadMoreListener(this));

        findViewById(R.id.layout_join_topic).setOnClickListener(new JoinTopicClick(this));
        adapter.setListener(new ManageAdapterListener(this));
        listView.setOnItemClickListener(new ManageItemClick(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BroadcastManager.getInstance().unregister(deleteReceiver);
    }

    private void loadJoinCount() {
        TopicApi.getJoinCount()
                .setCallback(this, joinCountCallback)
                .start();
    }

    final void loadMessages() {
        TopicApi.getMessages(lastMessageId, PAGE_SIZE)
                .setCallback(this, messagesCallback)
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reuses TopicCommentActivity's request code, so the detail screen has to be started
            // with that same code for this branch to run.
            case TopicCommentActivity.REQUEST_COMMENT_DETAIL:
                if (resultCode == DetailThreadAct.RESULT_DELETED) {
                    // The deleted comment's id arrives under "statusesId". If it is missing, the
                    // default is 0.
                    long id = data.getLongExtra("statusesId", 0);
                    removeMessages(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes every message whose comment has the given id, not just the first. Example: with
     * comment ids [5,7,5] and id 5, both 5s are removed, leaving [7]. Matches are gathered first
     * and then removed with removeAll, so the list is not modified during iteration. An emptied
     * list shows the empty view and triggers no reload.
     */
    void removeMessages(long id) {
        ArrayList<TopicMessage> matches = new ArrayList<TopicMessage>();
        for (TopicMessage message : messages) {
            if (message.getComment().getComment_id() == id) {
                matches.add(message);
            }
        }
        messages.removeAll(matches);
        adapter.notifyDataSetChanged();
        if (messages.size() == 0)
            emptyView.showEmpty();
    }

    /**
     * These callbacks and the receiver are field initializers, so they exist before onCreate
     * registers the receiver and starts both requests.
     */
    private Requester.Callback<Integer> joinCountCallback = new JoinCountCallback(this);

    private Requester.Callback<ArrayList<TopicMessage>> messagesCallback = new MessagesCallback(this);

    private BroadcastReceiver deleteReceiver = new DeleteReceiver(this);
}

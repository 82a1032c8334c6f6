/*
 * Search screen for community topics. It extends plain Activity, so it has no themed title bar. It
 * first shows a list of recent keywords and keeps the results list hidden. onCreate builds the
 * views, registers for "community_attend" broadcasts and requests keywords through
 * keywordsCallback. Keywords live in memory, newest first, capped at four by addHistory, and are
 * persisted through SaveHistoryTask on every onPause. searchTopics sends the current keyword and
 * page through searchCallback, and the listener and callback classes are each handed this
 * activity.
 */
package com.quadavio.stbl.act.home.community;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.community.HistoryAdapter;
import com.quadavio.stbl.adapter.community.TopicAdapter;
import com.quadavio.stbl.dialog.LoadingDialog;
import com.quadavio.stbl.api.community.TopicApi;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.BroadcastManager;
import com.quadavio.stbl.util.Prefs;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.Scheduler;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.SearchBar;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 搜索话题
 */
public class SearchTopicActivity extends Activity {

    /**
     * Number of results requested per page in searchTopics.
     */
    private static final int PAGE_SIZE = 15;

    EmptyView emptyView;
    RefreshListView listView;

    SearchBar searchBar;
    ListView historyList;

    boolean destroyed;
    /**
     * Page number sent with searchTopics. It starts at 1.
     */
    int page = 1;

    LoadingDialog loadingDialog;

    TopicAdapter adapter;
    ArrayList<Topic> topics;
    HistoryAdapter historyAdapter;
    ArrayList<String> history;

    /**
     * Search term sent by searchTopics. It is not set in this class.
     */
    String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_help);
        initViews();
        BroadcastManager.getInstance().register(attendReceiver, "community_attend");
        loadKeywords();
    }

    private void initViews() {
        searchBar = (SearchBar) findViewById(R.id.bar_search);
        searchBar.setSearchHint("查找相关话题");
        historyList = (ListView) findViewById(R.id.lv_history);
        // The footer is added before setAdapter is called.
        historyList.addFooterView(getLayoutInflater().inflate(R.layout.footer_search_history, null));
        history = new ArrayList<String>();
        historyAdapter = new HistoryAdapter(history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClick(this));

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setEmptyText("没找到相关话题");
        emptyView.setOnRetryListener(new RetryListener(this));
        listView = (RefreshListView) findViewById(R.id.refresh_list_view);
        listView.setDivider1px();
        // Results stay hidden until a search shows them. Nothing in this class makes them visible.
        listView.setVisibility(View.GONE);

        topics = new ArrayList<Topic>();
        adapter = new TopicAdapter(topics);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new SearchRefreshListener(this));
        listView.setOnLoadMoreListener(new SearchLoadMoreListener(this));
        adapter.setListener(new SearchAdapterListener(this));
        listView.setOnItemClickListener(new SearchItemClick(this));

        loadingDialog = new LoadingDialog(this);

        searchBar.setInterface(new SearchBarListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the history even if the activity is never destroyed.
        saveHistory();
    }

    /**
     * Clears all three places at once. The stored value is overwritten with "[]" right away, the
     * in-memory list is emptied, and the history list is hidden.
     */
    final void clearHistory() {
        Prefs.putString("community_search_history", "[]");
        history.clear();
        historyAdapter.notifyDataSetChanged();
        historyList.setVisibility(View.GONE);
    }

    /**
     * Moves a keyword to the front without duplicates, using String.equals. Example: with
     * [a,b,c,d], adding c removes it and inserts it at the front, giving [c,a,b,d] with size 4, so
     * nothing is trimmed. Adding e then gives [e,c,a,b,d], which is cut back to its first four,
     * [e,c,a,b].
     */
    void addHistory(String keyword) {
        if (history.contains(keyword))
            history.remove(keyword);

        history.add(0, keyword);
        // Only the four newest entries are kept; anything past index 3 is dropped.
        if (history.size() > 4) {
            ArrayList<String> kept = new ArrayList<String>();
            for (int i = 0; i < 4; i++) {
                kept.add(history.get(i));
            }
            history.clear();
            history.addAll(kept);
        }
        historyAdapter.notifyDataSetChanged();
    }

    private void saveHistory() {
        // The write is handed to Scheduler instead of being done inline.
        Scheduler.getInstance().execute(new SaveHistoryTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        BroadcastManager.getInstance().unregister(attendReceiver);
    }

    private void loadKeywords() {
        TopicApi.getKeywords()
                .setCallback(this, keywordsCallback)
                .start();
    }

    /**
     * Uses the current keyword and page fields, so both must be set before the call.
     */
    final void searchTopics() {
        TopicApi.search(keyword, page, PAGE_SIZE)
                .setCallback(this, searchCallback)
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
     * Reads a Topic from the "topic" extra and copies its isattention onto the first result with
     * the same topic_id, in place. If nothing matches, the results are unchanged, but the adapter
     * is still notified.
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
     * These are field initializers, so they exist before onCreate registers the receiver and
     * requests keywords.
     */
    private Requester.Callback<ArrayList<String>> keywordsCallback = new SearchHistoryCallback(this);

    private Requester.Callback<ArrayList<Topic>> searchCallback = new SearchResultCallback(this);

    private Requester.Callback<Topic> attendCallback = new SearchAttendCallback(this);

    private BroadcastReceiver attendReceiver = new SearchAttendReceiver(this);
}
